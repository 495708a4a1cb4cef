/*
 * Passes each script ID and value received through ScriptInterface to the TalvaDor given at
 * construction.
 */
package talvador;

import bis.opencontrol.scriptInterface.ScriptInterface;

public class TalvaDorCallBack implements ScriptInterface {

    TalvaDor myBrowser;
   
    public TalvaDorCallBack(TalvaDor talvaDor) {
        myBrowser = talvaDor;
    }

    public void sendScriptValue(String scriptid, String scriptvalue) {
        myBrowser.addScriptValueToTable(scriptid,scriptvalue);
    }
   
}
