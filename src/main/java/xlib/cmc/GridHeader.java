/*
 * Holds one grid column's per-row data together with its combo-list and image lookup tables, and
 * uses the datatype code given at construction to decide what each row holds. Rows live in vt in
 * the order they were added. For "I" and for any other code, each row is a GridValue, and an "I"
 * row carries an index into the URL list vtImage. For "L", each row records a selected combo
 * index: it is stored as a plain String while no named combo lists exist, and as a GridValue
 * pairing a list key with the index once addComboListValues has added one. Adding the first key
 * and removing the last one convert every row between these two forms, and nearly every public
 * method first checks the datatype and throws Exception when the column is the wrong kind.
 */
package xlib.cmc;

import java.util.Hashtable;
import java.util.Vector;

public class GridHeader
{

    /**
     * Row storage, one element per row in insertion order. The element type depends on the
     * datatype and on whether named combo lists exist, so the casts in the getters and setters
     * rely on that state matching.
     */
    private Vector vt;
    /**
     * Kind code fixed at construction: "L" selects the combo methods, "I" selects the image
     * methods, and any other value allows only plain value and hidden-value rows.
     */
    private String datatype;
    private String id;
    /**
     * Display items of the single combo list used by "default" rows. listHiddenValues runs
     * parallel to it, and the entry at the same position is what lookups by hidden value compare
     * against.
     */
    private String listValues[] = null;
    private String listHiddenValues[] = null;
    private Hashtable multiListValues = null;  // multi combo value을 지정할 Hash Table
    private Hashtable multiListHiddenValues = null;  // multi combo hidden value을 지정할 Hash Table
    /**
     * Named list keys in the order they were added. A key's position here is what
     * getComboListIndex returns and what getComboListKey reads back, while the two hashtables hold
     * the arrays. All three collections are created together for the first named list and set to
     * null together when the last one is removed.
     */
    private Vector   multiListIndex = null;
    /**
     * Image URLs for "I" rows. A row's GridValue index is a position in this list, or -1 for no
     * image; the list is created on first use.
     */
    private Vector vtImage;
    private final String[] restrictionChar = {",", "="};   // combo list key에 사용할 수 없는 문자

    public GridHeader(String id, String datatype)
    {
        this.id = id;
        this.datatype = datatype;
        // Initial capacity 1000, growing by 1000 elements each time it fills.
        vt = new Vector(1000, 1000);
    }

    /**
     * Appends a plain row. It is rejected for combo and image columns, whose rows must carry an
     * index.
     */
    public void addValue(String value, String hiddenvalue) throws Exception
    {
        if (datatype.equals("L") || datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            vt.addElement(new GridValue(value, hiddenvalue));
        }
    }

    /**
     * Appends an image row whose index points into the URL list. The index is stored as given and
     * is not checked against vtImage.
     */
    public void addValue(String value, String hiddenvalue, int imageindex) throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            vt.addElement(new GridValue(value, hiddenvalue, imageindex));
        }
    }

    /**
     * Each non-empty URL is appended to vtImage even if an equal one is already there, and the row
     * takes the new position. Example: with an empty list, "a.gif" then "b.gif" give rows the
     * indexes 0 and 1, while "" gives -1 and leaves the list unchanged.
     */
    public void addValue(String value, String hiddenvalue, String imageurl) throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if ("".equals(imageurl))
            {
                vt.addElement(new GridValue(value, hiddenvalue, -1));
            }
            else
            {
                if (vtImage == null)
                {
                    vtImage = new Vector(1000, 1000);
                }

                vtImage.addElement(imageurl);
                vt.addElement(new GridValue(value, hiddenvalue, vtImage.size() - 1));
            }
        }
    }

    /**
     * Replaces the single combo list. Both arrays are copied element by element into fresh arrays,
     * so later changes to the caller's arrays do not reach the column. Mismatched lengths throw
     * before anything changes, and rows already stored keep their indexes without being checked
     * against the new list.
     */
    public void setComboValues(String values[], String hiddenvalues[]) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else if (values.length != hiddenvalues.length)
        {
            throw new Exception("Check combo data length!");
        }
        else
        {
            listValues = new String[values.length];
            listHiddenValues = new String[hiddenvalues.length];
            for (int i = 0; i < values.length; i++)
            {
                listValues[i]       = values[i];
                listHiddenValues[i] = hiddenvalues[i];
            }
        }
    }
                                  
    /**
     * Returns false at the first forbidden character found in key and true when none occurs.
     * Example: "a,b" gives false, "ab" gives true.
     */
    private boolean checkUnableKey(String key)
    {
        for (int i=0; i < restrictionChar.length; i++)
        {
            if (key.indexOf(restrictionChar[i]) > -1)
            {
                return false;
            }   
        }
            
        return true;    
    }                                          
    
    /**
     * Registers a named combo list. The checks run in this order: datatype, null or empty key, the
     * reserved word "default", unequal array lengths, forbidden characters, then duplicate key.
     * The arrays are stored by reference without copying, so later changes by the caller show up
     * through getComboValues(key).
     */
    public void addComboListValues(String comboListKey, String[] comboValues, String[] comboHiddenValues) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }

        if (comboListKey == null || comboListKey.length() == 0)
        {
            throw new Exception("ComboListKey is Null!");
        }
        else if ("default".equals(comboListKey))
        {
            throw new Exception("ComboListKey : 'default' is reserved word");
        }
        else if (comboValues.length != comboHiddenValues.length)
        {
            throw new Exception("Check combo data length!");
        }
        else if (!checkUnableKey(comboListKey))
        {
            throw new Exception("Illegal ComboListKey : " + comboListKey);
        }
        else
        {
            // A null multiListIndex marks that no named list exists yet, so this branch runs only
            // for the first key.
            if ( multiListIndex == null)
            {
                multiListValues = new Hashtable();
                multiListHiddenValues = new Hashtable();
                multiListIndex = new Vector(100, 100);
                // Rows selected before the first named list hold their index as a String; they are
                // turned into GridValue rows keyed "default", the form read with multi combo lists.
                for (int i = 0; i < vt.size(); i++)
                {
                    // Example: the row "2" becomes GridValue("default", 2). The String cast holds
                    // here because "L" rows are only ever stored as Strings while no named lists
                    // exist.
                    vt.setElementAt(new GridValue("default", Integer.parseInt((String) vt.get(i))), i);
                }
            }

            // For the first key the maps were just created empty, so this throw can only come on
            // later calls, after the rows are already in GridValue form.
            if (multiListValues.get(comboListKey) != null)
            {
                throw new Exception("ComboListKey : " + comboListKey + " is already exist!");
            }

            // The key goes at the end, so its list index equals the number of keys added before
            // it.
            multiListIndex.addElement(comboListKey);
            multiListValues.put(comboListKey, comboValues);
            multiListHiddenValues.put(comboListKey, comboHiddenValues);
        }

    }

    /**
     * Removes every combo list, the single list as well as the named ones. Rows are reset to "-1",
     * the String form read without multi combo lists, first, because hasComboList() reports false
     * once the maps are set to null. Done in the other order, the rows would never be reset.
     */
    public void clearComboList() throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (hasComboList())
            {
                int rowCount = vt.size();
                for(int i = 0; i < rowCount; i++)
                {
                    vt.setElementAt(String.valueOf(-1), i);
                }
            }

            // The single list is dropped even when no named lists exist. In that case the rows are
            // left as they are and keep their old index Strings.
            listValues          = null;
            listHiddenValues    = null;

            if (hasComboList())
            {
                multiListIndex.clear();
                multiListValues.clear();
                multiListHiddenValues.clear();

                multiListIndex          = null;
                multiListValues         = null;
                multiListHiddenValues   = null;

            }
        }

    }

    /**
     * Removes one named combo list. Rows that pointed at that key fall back to ("default", -1).
     * When the last key is removed, the collections are set to null, which puts the column back
     * into the state without multi combo lists, and each row is stored as its index in a String.
     */
    public void clearComboList(String comboListKey) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            // When no named lists exist, the call changes nothing, whatever the key.
            if (hasComboList())
            {
                int rowCount = vt.size();
                for(int i = 0; i < rowCount; i++)
                {
                    GridValue gv = (GridValue) vt.get(i);
                    // The row's key is read through getHiddenValue. Rows on other keys and
                    // "default" rows keep their index.
                    if (gv.getHiddenValue().equals(comboListKey))
                    {
                        gv.setHiddenValue("default");
                        gv.setIndex(-1);
                    }
                }

                // The position is looked up before the maps shrink. getComboListKeys sizes its
                // array from the map count and copies multiListIndex into it, so the two must
                // still hold the same number of keys.
                multiListIndex.remove(getComboListIndex(comboListKey));
                multiListValues.remove(comboListKey);
                multiListHiddenValues.remove(comboListKey);

                if (multiListIndex.size() == 0)
                {
                    multiListIndex          = null;
                    multiListValues         = null;
                    multiListHiddenValues   = null;
                    for(int i = 0; i < rowCount; i++)
                    {
                        // Once the last key is removed every row is a "default" row, so only the
                        // index survives. Example: ("default", 2) becomes "2".
                        vt.setElementAt(String.valueOf(((GridValue) vt.get(i)).getIndex()), i);
                    }
                }
            }
        }
    }

    /**
     * Replaces the URL list in place. Row image indexes are positions and are not updated, so each
     * row now refers to whatever URL sits at that position in the new list.
     */
    public void setImageURLs(String imageurls[]) throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (vtImage == null)
            {
                vtImage = new Vector(imageurls.length);
            }
            else
            {
                vtImage.clear();
            }

            for (int i = 0; i < imageurls.length; i++)
            {
                vtImage.add(imageurls[i]);
            }
        }
    }

    /**
     * Appends a row on the single list. The index is not range-checked, and its form depends on
     * whether named lists exist.
     */
    public void addSelectedIndex(int idx) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (hasComboList())
            {
                vt.addElement(new GridValue("default", idx));
            }
            else
            {
                vt.addElement(String.valueOf(idx));
            }
        }

    }

    /**
     * Searches the single list's hidden values, and the first match wins. With no match, or no
     * list set, the row stores -1.
     */
    public void addSelectedHiddenValue(String hiddenvalue) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            int idx = -1;
            if (listHiddenValues != null)
            {
                for (int i = 0; i < listHiddenValues.length; i++)
                {
                    if (listHiddenValues[i].equals(hiddenvalue))
                    {
                        idx = i;
                        break;
                    }
                }
            }
            if (hasComboList())
            {
                vt.addElement(new GridValue("default", idx));
            }
            else
            {
                vt.addElement(String.valueOf(idx));
            }
        }

    }

    /**
     * The key must already be registered, which also means named lists exist; without them this
     * always throws. comboIndex is stored unchecked.
     */
    public void addSelectedIndex(String comboListKey, int comboIndex) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (!hasComboList(comboListKey))
            {
                throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
            }
            else
            {
                vt.addElement(new GridValue(comboListKey, comboIndex));
            }
        }
    }

    /**
     * "default" is accepted even without named lists and is searched in the single list. Any other
     * key must be registered and is searched in its own hidden array; the first match wins, and no
     * match gives -1. Example: key "k" with hidden values {"x","y"} and the value "y" stores
     * GridValue("k", 1).
     */
    public void addSelectedHiddenValue(String comboListKey, String comboHiddenValue) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else if (!hasComboList(comboListKey) && !"default".equals(comboListKey))
        {
            throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
        }
        else
        {
            int comboIndex = -1;
            if (!"default".equals(comboListKey))
            {
                // Not null here, because hasComboList(key) passed for this non-default key.
                String multiListHiddenValue[] = (String[]) multiListHiddenValues.get(comboListKey);
                for (int i = 0; i < multiListHiddenValue.length; i++)
                {
                    if (multiListHiddenValue[i].equals(comboHiddenValue))
                    {
                        comboIndex = i;
                        break;
                    }
                }
            }
            else
            {
                if (listHiddenValues != null)
                {
                    for (int i = 0; i < listHiddenValues.length; i++)
                    {
                        if (listHiddenValues[i].equals(comboHiddenValue))
                        {
                            comboIndex = i;
                            break;
                        }
                    }
                }
            }

            if (hasComboList())
            {
                vt.addElement(new GridValue(comboListKey, comboIndex));
            }
            else
            {
                vt.addElement(String.valueOf(comboIndex));
            }
        }
    }

    /**
     * Edits the existing plain row in place. A rowIndex out of range makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setValue(String value, String hiddenValue, int rowIndex) throws Exception
    {
        if (datatype.equals("L") || datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            GridValue gv = (GridValue) vt.get(rowIndex);
            gv.setValue(value);
            gv.setHiddenValue(hiddenValue);

        }
    }

    /**
     * Edits the image row in place, and the image index is stored without a range check.
     */
    public void setValue(String value, String hiddenValue, int imageIndex, int rowIndex) throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            GridValue gv = (GridValue) vt.get(rowIndex);
            gv.setValue(value);
            gv.setHiddenValue(hiddenValue);
            gv.setIndex(imageIndex);
        }
    }

    /**
     * Uses the same URL appending as addValue with a URL. The URL the row pointed at before stays
     * in vtImage.
     */
    public void setValue(String value, String hiddenValue, String imageURL, int rowIndex) throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            GridValue gv = (GridValue) vt.get(rowIndex);

            if ("".equals(imageURL))
            {
                gv.setValue(value);
                gv.setHiddenValue(hiddenValue);
                gv.setIndex(-1);
            }
            else
            {
                if (vtImage == null)
                {
                    vtImage = new Vector(1000, 1000);
                }

                vtImage.addElement(imageURL);
                gv.setValue(value);
                gv.setHiddenValue(hiddenValue);
                gv.setIndex(vtImage.size() - 1);
            }
        }
    }

    /**
     * With named lists, the existing GridValue is changed in place and its key is reset to
     * "default". Without them, the String element is replaced.
     */
    public void setSelectedIndex(int comboIndex, int rowIndex) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (hasComboList())
            {
                GridValue gv = (GridValue) vt.get(rowIndex);
                gv.setHiddenValue("default");
                gv.setIndex(comboIndex);
            }
            else
            {
                // without a multi combo list, rows hold the index as a String
                vt.setElementAt(String.valueOf(comboIndex), rowIndex);
            }
        }

    }

    /**
     * Looks up only the single list, with the first match winning and -1 when none matches, then
     * replaces the row element in the form the current state requires.
     */
    public void setSelectedHiddenValue(String comboHiddenValue, int rowIndex) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            int idx = -1;
            if (listHiddenValues != null)
            {
                for (int i = 0; i < listHiddenValues.length; i++)
                {
                    if (listHiddenValues[i].equals(comboHiddenValue))
                    {
                        idx = i;
                        break;
                    }
                }
            }

            if (hasComboList())
            {
                vt.setElementAt(new GridValue("default", idx), rowIndex);
            }
            else
            {
                vt.setElementAt(String.valueOf(idx), rowIndex);
            }
        }

    }

    /**
     * Changes the row in place after validating the key. The index is not range-checked.
     */
    public void setSelectedIndex(String comboListKey, int comboIndex, int rowIndex) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (!hasComboList(comboListKey))
            {
                throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
            }
            else
            {
                GridValue gv = (GridValue) vt.get(rowIndex);
                gv.setHiddenValue(comboListKey);
                gv.setIndex(comboIndex);
            }
        }
    }

    /**
     * The lookup follows the same rules as addSelectedHiddenValue with a key. The row element is
     * replaced with a new GridValue, or with the index as a String without multi combo lists.
     */
    public void setSelectedHiddenValue(String comboListKey, String comboHiddenValue, int rowIndex) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else if (!hasComboList(comboListKey) && !"default".equals(comboListKey))
        {
            throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
        }
        else
        {
            int comboIndex = -1;
            if (!"default".equals(comboListKey))
            {
                String multiListHiddenValue[] = (String[]) multiListHiddenValues.get(comboListKey);
                for (int i = 0; i < multiListHiddenValue.length; i++)
                {
                    if (multiListHiddenValue[i].equals(comboHiddenValue))
                    {
                        comboIndex = i;
                        break;
                    }
                }
            }
            else
            {
                if (listHiddenValues != null)
                {
                    for (int i = 0; i < listHiddenValues.length; i++)
                    {
                        if (listHiddenValues[i].equals(comboHiddenValue))
                        {
                            comboIndex = i;
                            break;
                        }
                    }
                }
            }

            if (hasComboList())
            {
                vt.setElementAt(new GridValue(comboListKey, comboIndex), rowIndex);
            }
            else
            {
                vt.setElementAt(String.valueOf(comboIndex), rowIndex);
            }
        }
    }

    public String getID()
    {
        return id;
    }

    public String getDataType()
    {
        return datatype;
    }

    /**
     * Allowed for "I" and plain columns. "L" rows may be Strings, so the cast would fail without
     * the guard.
     */
    public String getValue(int idx) throws Exception
    {
        if (datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            return ((GridValue) vt.get(idx)).getValue();
        }
    }

    /**
     * Returns the internal array itself. It is null until setComboValues is called and again after
     * clearComboList().
     */
    public String[] getComboValues() throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            return listValues;
        }
    }

    public String[] getComboHiddenValues() throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            return listHiddenValues;
        }
    }

    /**
     * Returns the array that addComboListValues stored, not a copy.
     */
    public String[] getComboValues(String comboListKey) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (!hasComboList(comboListKey))
            {
                throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
            }
            else
            {
                return (String[]) multiListValues.get(comboListKey);
            }
        }
    }

    public String[] getComboHiddenValues(String comboListKey) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (!hasComboList(comboListKey))
            {
                throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
            }
            else
            {
                return (String[]) multiListHiddenValues.get(comboListKey);
            }
        }
    }

    /**
     * Reports named lists only. A column that has just the single list answers false.
     */
    public boolean hasComboList() throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (multiListValues == null || multiListHiddenValues == null)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

    }

    /**
     * False when no named lists exist or the key is absent. "default" can never be registered, so
     * it always answers false.
     */
    public boolean hasComboList(String comboListKey) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (multiListValues == null || multiListHiddenValues == null)
            {
                return false;
            }
            else
            {
                if (multiListValues.get(comboListKey) == null)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        }
    }

    /**
     * Gives the key's position in insertion order, or -1 when it is unknown, and throws when no
     * named lists exist. Example: for the keys ["a", "b"], "b" gives 1.
     */
    public int getComboListIndex(String comboListKey)throws Exception
    {
        int comboIndex = -1;

        try{

            if (!datatype.equals("L"))
            {
                throw new Exception("(" + id + ") Not available data type!");
            }

            if (!hasComboList())
            {
                throw new Exception("(" + id + ") has not multi combo!");
            }

            String[] comboListKeys = getComboListKeys();

            for (int i = 0; i < comboListKeys.length; i++)
            {
                if (comboListKey.equals(comboListKeys[i]))
                {
                    comboIndex = i;
                    break;
                }
            }

            return comboIndex;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * The upper bound is checked before the negative case. Both throw with the column id in the
     * message.
     */
    public String getComboListKey(int comboListIndex)throws Exception
    {
        try{

            if (!datatype.equals("L"))
            {
                throw new Exception("(" + id + ") Not available data type!");
            }

            if (!hasComboList())
            {
                throw new Exception("(" + id + ") has not multi combo!");
            }

            if (comboListIndex >= multiListIndex.size())
            {
                throw new Exception("ColumnKey : " + id + ", comboListIndex out of array range error");
            }

            if (comboListIndex < 0 )
            {
                throw new Exception("ColumnKey : " + id + ", comboListIndex must be greater than -1");
            }
            return (String) multiListIndex.get(comboListIndex);
        }
        catch(Exception e)
        {
            throw e;
        }

    }

    /**
     * Counts only the single list's items, and gives 0 when none is set.
     */
    public int   getComboListItemCount() throws Exception
    {
        try
        {
            if (!datatype.equals("L"))
            {
                throw new Exception("(" + id + ") Not available data type!");
            }
            if (listValues == null)
            {
                return 0;
            }
            else
            {
                return listValues.length;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * Length of the key's display array. It throws when no named lists exist or the key is
     * unknown.
     */
    public int getComboListItemCount(String comboListKey) throws Exception
    {
        try
        {
            if (!datatype.equals("L"))
            {
                throw new Exception("(" + id + ") Not available data type!");
            }

            if (!hasComboList())
            {
                throw new Exception("(" + id + ") has not multi combo!");
            }

            if (!hasComboList(comboListKey))
            {
                throw new Exception("(" + id + ") has not multi combo key : " + comboListKey);
            }

            return  ((String[]) multiListValues.get(comboListKey)).length;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * Key count taken from the value map. It is 0 when either map is empty, and it throws if the
     * two maps hold different numbers of keys.
     */
    public int   getComboListCount() throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }

        if (!hasComboList())
        {
            throw new Exception("(" + id + ") has not multi combo!");
        }

        if (multiListValues.isEmpty() || multiListHiddenValues.isEmpty())
        {
            return 0;
        }
        else
        {
            if (multiListValues.size() != multiListHiddenValues.size())
            {
                throw new Exception("ColumnKey : (" + id + ") has not same ComboList size!");
            }

            return multiListValues.size();
        }

    }
    /**
     * The array is sized by getComboListCount and filled from multiListIndex. Vector.copyInto
     * needs the array to be at least as long as the vector, so the map count and the key list must
     * agree.
     */
    public String[]  getComboListKeys() throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }

        String comboListKeys[] = new String[getComboListCount()];

        multiListIndex.copyInto(comboListKeys);

        return comboListKeys;
    }


    /**
     * Allowed for "I" and plain columns only, like getValue.
     */
    public String getHiddenValue(int idx) throws Exception
    {
        if (datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            return ((GridValue) vt.get(idx)).getHiddenValue();
        }
    }

    /**
     * Returns a new array of the URLs, or null rather than an empty array when there are none.
     */
    public String[] getImageURLs() throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (vtImage != null && vtImage.size() > 0)
            {
                String imgArr[] = new String[vtImage.size()];
                imgArr = (String[]) vtImage.toArray(imgArr);
                return imgArr;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Returns the row's stored image position, with -1 meaning no image.
     */
    public int getImageURLIndex(int idx) throws Exception
    {
        if (!datatype.equals("I"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            return ((GridValue) vt.get(idx)).getIndex();
        }
    }

    /**
     * Reads the index from a String row or from a GridValue row, depending on whether multi combo
     * lists exist now. Adding the first named list and removing the last one convert the rows.
     */
    public int getSelectedIndex(int idx) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        else
        {
            if (!hasComboList())
            {
                // Example: the row "3" gives 3.
                return Integer.parseInt((String) vt.get(idx));
            }
            else
            {
                return ((GridValue) vt.get(idx)).getIndex();
            }
        }
    }

    /**
     * The key is read through getHiddenValue, and it is "default" for rows on the single list.
     */
    public String getSelectedComboListKey(int idx) throws Exception
    {
        if (!datatype.equals("L"))
        {
            throw new Exception("(" + id + ") Not available data type!");
        }
        if (!hasComboList())
        {
            throw new Exception("(" + id + ") has not multi combo!");
        }
        else
        {
            return ((GridValue) vt.get(idx)).getHiddenValue();
        }
    }

    /**
     * Counts rows of every kind, including the String rows of combo columns.
     */
    public int getRowCount()
    {
        return vt.size();
    }


}
