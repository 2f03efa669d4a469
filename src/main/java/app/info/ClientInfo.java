package app.info;

/** The client whose event EventHandler handles. */
public class ClientInfo {
}
