// Stand-in for FreeWheel's tv.freewheel.ad.interfaces.IEvent (not served): an event an ad context
// sends to the listeners registered for its type.
package tv.freewheel.ad.interfaces;

public interface IEvent {
}
