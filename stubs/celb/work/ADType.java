// Stand-in for the other game framework's ad kinds (celb.work.ADType).
package celb.work;

public enum ADType {
    Banner,
    Interstitial,
    Video
}
