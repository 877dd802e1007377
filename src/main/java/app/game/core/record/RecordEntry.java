package app.game.core.record;

/**
 * One row of the record list: the key the record is stored under and the name shown for it.
 */
public class RecordEntry {
    public String key;
    public String name;

    public RecordEntry(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
