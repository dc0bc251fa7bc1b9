/*
 * Backs a combo box with a list of string values built from a definition string. A definition
 * containing "select" in any letter case is dynamic: it starts as one empty value and is filled
 * through an IBOS callback that runs a query. Any other definition is static, read as
 * ";"-separated entries, each either "display|value" or one text used for both. Selecting an
 * unknown value appends it to the list. The query reply replaces the values, keeps the old
 * selection where it still appears, and fires a change on the Swing thread.
 */
package sb.client;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;

import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;

public class SbComboBoxDataModel extends AbstractListModel implements ComboBoxModel, SbIBOSRequestImpl {

  final short TYPE_DYNAMIC = 1;
  final short TYPE_STATIC = 2;

  String sDefault;

  int iType;

  /**
   * For static lists, _display runs parallel to _values. The model reports only _values through
   * getElementAt and getSelectedItem.
   */
  String[] _values;
  String[] _display;
  /**
   * This is an index into _values, with -1 meaning no selection. Its starting value is 0, so
   * before any selection getSelectedItem returns the first value.
   */
  int iSelected;
  int iCount;

  boolean bInited;
  boolean bSqlExecuted;
  /**
   * While this is true, getSize reports 0. ibosResults sets it back to false.
   */
  boolean bSkipIt;

  SbIBOS ibos;

  public SbComboBoxDataModel(){}

  public SbComboBoxDataModel(String sDefaultIn, SbIBOS ibosIn) {
    // this(sDefaultIn) runs setData first, so iType is already known when the dynamic check below
    // runs.
    this(sDefaultIn);
    bSqlExecuted = false;
    ibos = ibosIn;
    // A SELECT list is loaded on the request thread, through ibosResults.
    if (iType == TYPE_DYNAMIC)
      try {
        // The "GetValues" tag registered here is the only tag that ibosResults acts on.
        ibos.registerCallBack(this, "GetValues", null);
      } catch (SbException e) {
        SbMessage.println(e, "Error requesting the combo box values");
      }
  }

  public SbComboBoxDataModel(String sDefaultIn){
    this.setData(sDefaultIn);
  }

  public String[] getData(){
    return this._values;
  }

  public String[] getDisplay(){
    return this._display;
  }

  public void setData(String sDefaultIn){
    sDefault = sDefaultIn;
    // Once _values exists, a later call only stores the new definition and recounts. The entries
    // are not parsed again.
    if(this._values!=null){
      iCount = _values.length;
    }
    else{
      if(sDefault.toLowerCase().indexOf("select")>-1){
        iType = TYPE_DYNAMIC;
        iCount = 1;
        _values = new String[iCount];
        _values[0] = "";
      }
      else{
        iType = TYPE_STATIC;
        SbStringList  sbl = new SbStringList(sDefaultIn, ";");
        _display = new String[sbl.getCount()];
        _values = new String[sbl.getCount()];
        int c = 0;
        String t = "";
        String d = "";
        String v = "";
        // Entries split on the pipe follow SbUtilities.getToken numbering: token 1 becomes the
        // display and token 2 the value. "A;B" gives display and value "A" and "B".
        for(int i = 0 ; i < sbl.getCount() ; i++){
          t = sbl.getElementAt(i);
          c = t.indexOf("|");
          d = "";
          v = "";
          if(c>-1){
            d = SbUtilities.getToken(t, 1, "|");
            v = SbUtilities.getToken(t, 2, "|");
          }
          else{
            v = t;
            d = t;
          }
          _display[i] = d;
          _values[i] = v;
        }
      }
    }
  }

  public int getSize(){

    if(bSkipIt)
      return 0;

    return (_values==null?0:_values.length);
  }

  public Object getElementAt(int index){
    return _values[index];
  }

  public String[] getElements(){
    return _values;
  }

  /**
   * Matching is case-insensitive and stops at the first hit. With values {"A","B"}, selecting "b"
   * picks index 1, while selecting "c" grows the list to {"A","B","c"} and selects index 2. The
   * -1, -1 range in the event marks a change of selection rather than of content.
   */
  public void setSelectedItem(Object anItem){
    if (anItem == null) {
      return;
    }
    iSelected = -1;

    int ii = 1;
    String v = (String)anItem;

    if(_values!=null){
      int iLen = _values.length;
      for(int i = 0 ; i < iLen ; i++){
        String value = _values[i];
        if(value.equalsIgnoreCase(v)){
          iSelected = i;
          break;
        }
      }
    }

    if(iSelected==-1){
      v = (v==null?"NULL":v);
      //this value does not exist in the data object
      if(_values!=null){
        String[] sListNew = new String[_values.length+1];
        System.arraycopy(_values, 0, sListNew, 0, _values.length);
        sListNew[_values.length] = v;
        _values = null;
        _values = sListNew;
        iSelected = _values.length-1;
      }
      else{
        _values = new String[1];
        _values[0] = v;
        iSelected = 0;
      }
    }

    if(iSelected>-1)
      fireContentsChanged(this, -1, -1);
  }

  /**
   * This also marks the model as inited. When nothing is selected or the list is empty, it returns
   * "".
   */
  public Object getSelectedItem(){
    bInited = true;
    if(_values!=null&&iSelected>-1 && _values.length > 0){
      return _values[iSelected];
    }
    return "";
  }

  public Object getSelectedValue(){
    bInited = true;
    if(_values!=null&&iSelected>-1){
      return _values[iSelected];
    }
    return "";
  }

  private void getValueListFromSql(String sSql){
  }


  public void ibosResults( boolean bSuccess,
                            int iRequestType,
                            String sRequestTag,
                            Vector vecParamsFromCaller,
                            SbStringList hslResults)

    {

      // Only the "GetValues" tag triggers the query. The returned rows replace the whole value
      // list, but the display array is left unchanged. The selected value stays selected where
      // the new list holds it.
      if(sRequestTag.equals("GetValues")){

        try{
          // The values are replaced only when sendRequest returns true. On false, the list and
          // selection stay as they were.
          if (ibos.sendRequest("ExecuteQuery:" + sDefault)) 
          {

            // The selection is read before _values is replaced, so it can be found again in the
            // new rows.
            String sSelected = (String) getSelectedItem();
            hslResults = ibos.getBuffer();
            // With a 4-line reply, the array holds 3 values. An empty buffer gives a 0-length
            // array instead of a negative size.
            _values = new String[Math.max(hslResults.getCount() - 1, 0)];
            iCount = 0;
            

            Vector vec = hslResults.getVector();
            Enumeration en = vec.elements();
            // line 0 of the reply is the column header, not a value
            if (en.hasMoreElements())
              en.nextElement();
            while (en.hasMoreElements())
              _values[iCount++] = (String)en.nextElement();
            // This search is exact and case-sensitive, unlike setSelectedItem. If the old value is
            // gone, iSelected becomes -1 and getSelectedItem returns "".
            iSelected = Arrays.asList(_values).indexOf(sSelected);

            bSkipIt = false;
            bSqlExecuted = true;
            // the list view shows the new values
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                fireContentsChanged(SbComboBoxDataModel.this, 0, getSize() - 1);
              }
            });
          }
        }
        catch(SbException he){
           SbMessage.showMessageBox(he, "Exception while handling server");
        }
      }
      // The status box and busy indicator are cleared for every tag and every outcome, including
      // failures.
      SbMessage.showStatusBox(false);
      SbMessage.showIsBusy(false);
    }
}
