/*
 * Tests SbHTMLFormValidatorImpl against a four-field form: a required field, a field with its own
 * regular expression, one naming the predefined pattern "phone", and one naming a pattern that
 * does not exist. Before each test a temporary sb.home is made whose DataSource.xml holds only the
 * phone pattern, and the validator's cached patterns are reset so they are read from that home.
 * After each test sb.home is restored and the cache reset again. Values reach validate either as a
 * Map or through a proxied HttpServletRequest.
 */
package sb.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.client.field.SbFormDef;

/**
 * Submitted values checked against a form definition, with the named patterns of the
 * SbDeployValidations record set of SbHome's DataSource.xml.
 */
public class SbHTMLFormValidatorImplTest {
  /**
   * sb.home as it was before the test, null if unset, so restoreHome can either put it back or
   * clear it.
   */
  String _sHomeSaved;

  /**
   * zip carries its regular expression inline, while phone and color give names that are looked up
   * as predefined patterns; only zip and color have a validatemessage of their own.
   */
  static final String FORMDEF = "<SbFormDef title='Signup'>"
      + "<field name='email' required='true'/>"
      + "<field name='zip' validate='[0-9]{5}' validatemessage='Please enter a 5 digit zip'/>"
      + "<field name='phone' validate='phone'/>"
      + "<field name='color' validate='nosuch' validatemessage='Pick a color'/>"
      + "</SbFormDef>";

  /** A temporary SbHome whose DataSource.xml holds one named pattern, "phone". */
  @Before
  public void namedPatterns() throws Exception {
    _sHomeSaved = System.getProperty("sb.home");
    File home = Files.createTempDirectory("sbhome").toFile();
    // DataSource.xml goes in a datasource folder under the home.
    new File(home, "datasource").mkdirs();
    FileWriter out = new FileWriter(new File(home, "datasource/DataSource.xml"));
    out.write("<SbRecordSetDatabase><SbRecordSet id='SbDeployValidations'><meta>"
        + "<column name='pattern' type='12' size='0'/><column name='expression' type='12' size='0'/>"
        + "<column name='message' type='12' size='0'/></meta><data><row><pattern>phone</pattern>"
        + "<expression>[0-9]{3}-[0-9]{4}</expression><message>Please enter a phone number like 555-1234</message>"
        + "</row></data></SbRecordSet></SbRecordSetDatabase>");
    out.close();
    System.setProperty("sb.home", home.getPath());
    // The reset comes after sb.home is set because the patterns are read from the current home's
    // DataSource.xml; without it, patterns loaded for an earlier home could be used.
    SbHTMLFormValidatorImpl.resetPatterns();
  }

  @After
  public void restoreHome() {
    if (_sHomeSaved == null) System.clearProperty("sb.home");
    else System.setProperty("sb.home", _sHomeSaved);
    // Resets again so a later test does not keep patterns read from this temporary home.
    SbHTMLFormValidatorImpl.resetPatterns();
  }

  /**
   * A dynamic proxy that answers getParameterNames with the keys of htParams and every other call
   * with htParams.get of its first argument, which is how getParameter gets its values.
   */
  static HttpServletRequest request(final Hashtable htParams) {
    return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
        new Class[] {HttpServletRequest.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("getParameterNames")) return htParams.keys();
            return htParams.get(args[0]);
          }
        });
  }

  /** A required field left empty and values failing their own or a named pattern give their messages. */
  @Test
  public void invalidValuesGiveTheirMessages() throws Exception {
    SbHTMLFormValidatorImpl validator = new SbHTMLFormValidatorImpl(new SbFormDef(FORMDEF));
    Map values = new HashMap();
    values.put("email", "");
    values.put("zip", "12a45");
    values.put("phone", "5551234");
    // email is empty though required, zip contains a letter, and phone lacks the dash that
    // [0-9]{3}-[0-9]{4} needs; each error is the field name in brackets followed by its message.
    assertFalse(validator.validate(null, values));
    assertEquals("[email] is required", validator.getError("email"));
    assertEquals("[zip] Please enter a 5 digit zip", validator.getError("zip"));
    assertEquals("[phone] Please enter a phone number like 555-1234", validator.getError("phone"));
    // Exactly three messages: color, absent from the map, adds none.
    assertEquals(3, validator.getErrorMessages().length);
  }

  /** A request whose values are all valid gives no message. */
  @Test
  public void validRequestGivesNoMessage() throws Exception {
    SbHTMLFormValidatorImpl validator = new SbHTMLFormValidatorImpl(new SbFormDef(FORMDEF));
    Hashtable params = new Hashtable();
    params.put("email", "ann@example.com");
    params.put("zip", "12345");
    params.put("phone", "555-1234");
    // A parameter not named in the form definition does not make validation fail.
    params.put("other", "not on the form");
    assertTrue(validator.validate(null, request(params)));
    assertEquals(0, validator.getErrorMessages().length);
    // A field without an error gives the empty string, not null.
    assertEquals("", validator.getError("zip"));
  }

  /** A pattern name the record set does not have is not predefined; the value fails with the field's message. */
  @Test
  public void unknownNamedPattern() throws Exception {
    // nosuch is not in the SbDeployValidations record set, so no predefined pattern is found for
    // it.
    assertNull(SbHTMLFormValidatorImpl.getPredefinedValidationPattern("nosuch"));
    SbHTMLFormValidatorImpl validator = new SbHTMLFormValidatorImpl(new SbFormDef(FORMDEF));
    Map values = new HashMap();
    values.put("color", "red");
    // red still fails, and the message used is the field's own validatemessage.
    assertFalse(validator.validate(null, values));
    assertEquals("[color] Pick a color", validator.getError("color"));
  }
}
