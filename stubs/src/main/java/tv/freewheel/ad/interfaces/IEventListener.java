// Stand-in for FreeWheel's tv.freewheel.ad.interfaces.IEventListener (not served): a listener for the
// events of an ad context.
package tv.freewheel.ad.interfaces;

public interface IEventListener {

    void run(IEvent event);
}
