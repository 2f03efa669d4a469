package app.info;

/** The event record EventHandler handles. */
public class Record {
}
