package app.callback;

public interface Flag {
}
