package extend.save;

/**
 * Data kept as one JSON string in the preferences, under its pref name.
 */
public interface IDataSave {
    String getStringData();

    void save();

    void setPrefName(String prefName);

    String toStringData();
}
