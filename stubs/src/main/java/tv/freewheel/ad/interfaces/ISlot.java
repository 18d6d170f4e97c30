// Stand-in for FreeWheel's tv.freewheel.ad.interfaces.ISlot (not served): an ad slot that an ad
// response fills.
package tv.freewheel.ad.interfaces;

public interface ISlot {

    String getCustomId();

    void play();
}
