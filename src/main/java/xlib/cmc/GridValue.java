package xlib.cmc;

/**
 * Holds one row of a GridHeader column. Plain columns keep a value and a hidden value, image
 * columns add the row's index in the column's image URL list (-1 for no image), and combo
 * columns with named lists keep the list key ("default" or a named list's key) as the hidden
 * value and the selected position in that list as the index.
 */
public class GridValue
{
    private String value;
    private String hiddenValue;
    private int index;

    public GridValue(String value, String hiddenValue)
    {
        // -1 means the row has no image and no selection.
        this(value, hiddenValue, -1);
    }

    public GridValue(String value, String hiddenValue, int index)
    {
        this.value = value;
        this.hiddenValue = hiddenValue;
        this.index = index;
    }

    public GridValue(String comboListKey, int index)
    {
        // The value stays empty. The list key goes into the hidden value and the list position
        // into the index.
        this("", comboListKey, index);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getHiddenValue()
    {
        return hiddenValue;
    }

    public void setHiddenValue(String hiddenValue)
    {
        this.hiddenValue = hiddenValue;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }
}
