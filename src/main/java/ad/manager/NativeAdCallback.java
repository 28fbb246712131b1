/*
 * Marker type adding nothing beyond what ActivityHost declares.
 */
package ad.manager;

public interface NativeAdCallback extends ActivityHost {
}
