/*
 * Callback contract for passing a script's value on, keyed by its ID.
 */
package bis.opencontrol.scriptInterface;

public interface ScriptInterface {    
public void sendScriptValue(String ExpressionID, String scriptVal);

}
