/*
 * Holds a flag, an out text and an in text as serializable strings, each read and written through
 * a plain getter and setter.
 */
package prinovel;

import java.io.Serializable;

class errorFlag implements Serializable {

    /**
     * Starts at "0".
     */
    String fg  = "0";
    String out = "";
    String in  = "";
    public errorFlag(){

    }
    public void setFlag(String value){
        fg=value;
    }
    public String getFlag(){
        return fg;
    }
    public void setOut(String value){
        out=value;
    }
    public String getOut(){
        return out;
    }
    public void setIn(String value){
        in=value;
    }
    public String getIn(){
        return in;
    }


}
