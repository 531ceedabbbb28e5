/*
 * Callback for receiving MyEvent notifications through myEventOccurred.
 */
package NEO.GUI;

import java.util.EventListener;

public interface MyEventListener extends EventListener
{

    public void myEventOccurred( MyEvent evt );


} //MyEVENTLISTENER
