/*
 * Text form field built on SbFormFieldAbstract that relays every key release to field listeners
 * and loads values without counting them as edits. setFieldValue lifts read-only mode just long
 * enough to set the text, then restores it.
 */
package sb.client.field;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import sb.client.SbFrame;
import sb.util.SbMessage;

public class SbFormFieldText extends SbFormFieldAbstract {
	public SbFormFieldText() {
		super();
		// The no-argument constructor records its own class name as the 'type' property.
		getProperties().setValue("type", getType());
		addFieldListener();
	}
	public SbFormFieldText(SbFormFieldProperties props) {
		super(props);
		addFieldListener();		
	}
	private void addFieldListener(){
		addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				// Fires on every key release, including keys that leave the text unchanged.
				fireFieldValueChanged();
			}
		});
	}
	public void setFieldValue(String sVal) {

		// The editable state is saved so that a read-only field can be filled and then locked
		// again.
		boolean bIsEditable = _bIsEditable;
		if (!bIsEditable)
			super.setEditable(true);
		bHasChanged = false;
		bIgnoreEvents = true;
		try {
			sOrigValue = sVal;
			this.setEditable(true);
			// Null and empty both give an empty field.
			if (sVal == null || sVal.length() == 0) {
				super.setText("");
			} else {
				super.setText( sVal );
			}
			
		} catch (Exception e) {
			SbMessage.println(e, "Exception setting field value: " + e.getMessage());
		}

		bIgnoreEvents = false;
		if (!bIsEditable)
			super.setEditable(false);
	}

	public String getFieldValue() {
		return getText();
	}
	public void setupValidator() {

	}

	/**
	 * Demo: a masked text field loaded with a value, and a button that reloads another value.
	 */
	public static void main(String args[]) {
		SbFrame sbf = new SbFrame("Test");
		Container cont = sbf.getContentPane();
		cont.setLayout(new BorderLayout());
		final SbFormFieldText sbft = new SbFormFieldText();

		sbft.setEditable(true);
		try {
			sbft.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###-###-####")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sbft.setFieldValue("This is a test Test");

		cont.add("North", sbft);
		JButton btn = new JButton();
		btn.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				sbft.setFieldValue("Test yow");
			}
		});
		cont.add("South", btn);
		sbf.setVisible(true);
	}
}
