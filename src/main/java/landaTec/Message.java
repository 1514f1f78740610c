/*
 * Carries one message: an integer kind in what and an untyped payload in obj, both public.
 */
package landaTec;

public class Message {
    public  int what;

    public  Object obj;

    public void setWhat(int what) {
        this.what = what;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
