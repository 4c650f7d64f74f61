package core.lib.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/**
 * Reads a CSV table into one object per row. The first row names the columns, each the name of a
 * public field of the row class; cells fill int, float, String and enum fields, and an empty cell
 * keeps the field's default. A cell in double quotes may hold commas and line breaks.
 */
public class CsvLoader {

    /**
     * Returns the rows keyed by the value of keyField (boxed, so an int key is an Integer). A
     * strict load fails on a column the row class lacks; otherwise that column is skipped.
     */
    @SuppressWarnings("unchecked")
    public static <K, T> ObjectMap<K, T> load(FileHandle file, Class<T[]> rowType, String keyField, boolean strict) {
        Class<T> type = (Class<T>) rowType.getComponentType();
        Array<Array<String>> rows = parse(file.readString("UTF-8"));
        ObjectMap<K, T> map = new ObjectMap<>();
        if (rows.size == 0) {
            return map;
        }
        try {
            Array<String> header = rows.first();
            Field[] fields = new Field[header.size];
            for (int c = 0; c < header.size; c++) {
                String name = header.get(c).trim();
                try {
                    fields[c] = ClassReflection.getField(type, name);
                } catch (ReflectionException e) {
                    if (strict) {
                        throw e;
                    }
                }
            }
            Field key = ClassReflection.getField(type, keyField);
            for (int r = 1; r < rows.size; r++) {
                Array<String> cells = rows.get(r);
                T row = ClassReflection.newInstance(type);
                for (int c = 0; c < fields.length && c < cells.size; c++) {
                    String cell = cells.get(c);
                    if (fields[c] != null && !cell.isEmpty()) {
                        fields[c].set(row, convert(fields[c].getType(), cell));
                    }
                }
                map.put((K) key.get(row), row);
            }
        } catch (ReflectionException e) {
            throw new GdxRuntimeException("Cannot read " + file.path(), e);
        }
        return map;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, String cell) {
        if (type == int.class) return Integer.parseInt(cell.trim());
        if (type == float.class) return Float.parseFloat(cell.trim());
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, cell.trim());
        return cell;
    }

    /**
     * Splits the text into rows of cells. Blank lines are skipped.
     */
    private static Array<Array<String>> parse(String text) {
        Array<Array<String>> rows = new Array<>();
        Array<String> row = new Array<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"') {
                quoted = !quoted;
            } else if (quoted) {
                cell.append(ch);
            } else if (ch == ',') {
                row.add(cell.toString());
                cell.setLength(0);
            } else if (ch == '\n') {
                endRow(rows, row, cell);
                row = new Array<>();
            } else {
                cell.append(ch);
            }
        }
        endRow(rows, row, cell);
        return rows;
    }

    private static void endRow(Array<Array<String>> rows, Array<String> row, StringBuilder cell) {
        row.add(cell.toString());
        cell.setLength(0);
        if (row.size > 1 || !row.first().isEmpty()) {
            rows.add(row);
        }
    }
}
