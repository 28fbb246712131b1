package dorbelix.model;

public enum AdType {
    Banner,
    Inter,
    Native,
    Video,
    All
}
