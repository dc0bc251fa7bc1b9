package sb.client.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.client.SbComboBoxDataModel;
import sb.server.SbServerStandIn;
import sb.server.StandInHome;
import sb.util.SbException;

/**
 * Form fields whose list or validation is a query run by the Sb server stand-in.
 */
public class SbFormFieldServerTest {

  SbServerStandIn _standIn;

  @Before
  public void setUp() throws Exception {
    _standIn = StandInHome.start("fields", false);
  }

  @After
  public void tearDown() {
    StandInHome.stop(_standIn);
  }

  /** The list of a combo field whose default is a SELECT shows the query's values once loaded. */
  @Test
  public void comboListIsTheQuerysValues() throws Exception {
    final SbFormFieldProperties props = new SbFormFieldProperties();
    props.setValue("name", "who");
    props.setDefault("select NAME from PERSON order by ID");
    final SbFormFieldComboBox[] aCombo = new SbFormFieldComboBox[1];
    final CountDownLatch changed = new CountDownLatch(1);
    // made on the Swing thread, so the listener is there before the model can tell of the values
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        aCombo[0] = new SbFormFieldComboBox(props);
        aCombo[0].getModel().addListDataListener(new ListDataListener() {
          public void contentsChanged(ListDataEvent e) {
            changed.countDown();
          }
          public void intervalAdded(ListDataEvent e) {
          }
          public void intervalRemoved(ListDataEvent e) {
          }
        });
      }
    });
    SbFormFieldComboBox combo = aCombo[0];
    assertTrue("the list was not told of the values", changed.await(10, TimeUnit.SECONDS));

    assertEquals(3, combo.getItemCount());
    assertEquals("Ann", combo.getItemAt(0));
    assertEquals("O'Brien", combo.getItemAt(1));
    assertEquals("Cid", combo.getItemAt(2));

    // loaded again: a selection the new list holds stays, one past its end is dropped
    SbComboBoxDataModel model = (SbComboBoxDataModel) combo.getModel();
    model.setSelectedItem("Cid");
    model.ibosResults(true, 0, "GetValues", null, null);
    assertEquals("Cid", model.getSelectedItem());
    model.setSelectedItem("Zed");
    model.ibosResults(true, 0, "GetValues", null, null);
    assertEquals("", model.getSelectedItem());
  }

  /** $$Data$$ takes the text (quote doubled); a value the query does not find is refused. */
  @Test
  public void validationQueryAcceptsFoundValuesOnly() throws Exception {
    SbFormFieldProperties props = new SbFormFieldProperties();
    props.setValue("name", "who");
    props.setValue("validate", "select count(*) from PERSON where NAME = '$$Data$$'");
    SbFormFieldText field = new SbFormFieldText(props);

    field.setText("O'Brien");
    assertTrue(field.validateData());

    field.setText("Zed");
    try {
      field.flushChanges();
      fail("not refused");
    } catch (SbException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Value 'Zed' is not a valid 'who'."));
      String sBox = StandInHome.closeMessageBox();
      assertTrue(sBox, sBox == null || sBox.equals(e.getMessage()));
    }
  }
}
