/*
 * Binds XML read through an XmlPullParser into an object's public fields by reflection, and
 * separately offers XmlNode, a generic tree of child elements and text. bindRoot enters
 * bindObject, which collects the target's non-static, non-final public fields: attr_ and
 * attrcolor_ fields take the current element's attributes at once, and the rest are matched to
 * child tags by name, or by name plus "_opt" for optional ones. Child elements become objects or
 * array items through bindChildElement and createChild, bindElement stores the text of String and
 * int children, and at the end tag named pathString every collected field is assigned.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlBinder {
  private static ArrayList asArrayList(Object value) { return (ArrayList) value; }

  /**
   * Unboxes a list of Integer into an int array of the same length.
   */
  public static int[] toIntArray(ArrayList list) {
    int n = list.size();
    int[] result = new int[n];
    for (int i = 0; i < n; i ++) { result[i] = (Integer) list.get(i); }
    return result;
  }

  private static boolean bindElement(XmlPullParser p, HashMap<String, Field> tags, HashMap map, String pathString, String text, Object target)
      throws IOException, IllegalAccessException {
    // Called on each end tag. For a leaf tag it stores that tag's text; when the tag equals
    // pathString it assigns every collected field from map and reports the object finished.
    String tagName = p.getName();
    if (pathString.equals(tagName)) {
      // 末尾のタグに達した場合、fieldセットして、バインド終了
      for (Map.Entry<String, Field> entry : tags.entrySet()) {
        Field field = entry.getValue();
        String fieldName = entry.getKey();
        Object value = map.get(fieldName);
        if (value == null) {
          // A missing required field is an error; an optional field "x_opt" also looks under "x",
          // the key bindChildElement uses for object children.
          if (!isOptionalName(fieldName)) {
            throwParseError(target.getClass() + "/" + fieldName + ": 未定義");
          }
          value = map.get(fieldName.substring(0, fieldName.length() - 4));
          if (value == null) {
            continue;
          }
        }
        // Array fields receive their collected list converted to a typed array; other fields take
        // the value as it is.
        if (!bindArrayField(target, field, value)) {
          field.set(target, value);
        }
      }
      // 末尾のタグに達したのでバインド終了
      return true;
    }
    // 寛容的にtags中にtagが無い場合、tag_optのフィールドを探す
    Field field = tags.get(tagName);
    if (field == null) {
      // A tag "name" matches field "name" first and otherwise "name_opt", and the value is stored
      // under whichever field name matched.
      tagName = tagName + "_opt";
      field = tags.get(tagName);
    }
    if (field == null) {
      // fieldが見つからない場合は無視
      return false;
    }

    // フィールドの型が基本的な型である場合は自動的に値を取得
    Class fieldClass = field.getType();
    if (fieldClass == String.class) {
      // String text is stored as is, and is null for an element with no text; int text is parsed.
      // A second tag with the same name is a duplicate error.
      putUnique(map, tagName, text);
    }
    else if (fieldClass == int.class && text != null) {
      putUnique(map, tagName, Integer.parseInt(text));
    }
    // 末尾のタグに達していないのでバインドは続行
    return false;
  }

  public static String getAttribute(XmlPullParser p, String key) {
    return p.getAttributeValue(null, key);
  }

  private static int parseColorAttribute(XmlPullParser p, String key) {
    String colorString = getAttribute(p, key);
    // Only "#RRGGBB" or "#AARRGGBB" hex is accepted.
    if (colorString.indexOf("#") != 0) {
      throw new IllegalStateException("サポートされない色指定: " + key + " = " + colorString);
    }
    long color;
    try { color = Long.parseLong(colorString.substring(1), 16); }
    catch (Exception e) {
      throw new IllegalStateException("サポートされない色指定: " + key + " = " + colorString); }
    int n = colorString.length();
    // Six-digit colors get full alpha, e.g. "#FF0000" gives 0xFFFF0000; eight-digit colors keep
    // their own alpha, and the long is narrowed to the int's low 32 bits.
    if      (n == 7) { color |= 0xFF000000L; }
    else if (n != 9) {
      throw new IllegalStateException("サポートされない色指定: " + key + " = " + colorString); }
    return (int)color;
  }
  public static int getIntAttribute(XmlPullParser p, String key) {
    return Integer.parseInt(getAttribute(p, key));
  }
  public static int getIntAttributeOrDefault(XmlPullParser p, String key, int defaultValue) {
    // A missing attribute yields defaultValue; a present but non-numeric one still throws
    // NumberFormatException.
    if (getAttribute(p, key) == null) { return defaultValue; }
    return Integer.parseInt(getAttribute(p, key));
  }

  public static XmlPullParser newParser(String pathString) {
    XmlPullParser parser = Xml.newPullParser();
    // The argument is the XML text itself; an exception from setInput is caught and the parser is
    // returned anyway.
    try { parser.setInput(new StringReader(pathString)); }
    catch (Exception e) {}
    return parser;
  }

  private static boolean isOptionalName(String s) {
    int n = s.length();
    // At least one character must precede the suffix, so "_opt" alone is not optional while
    // "size_opt" is.
    if (n < 5) { return false; }
    return "_opt".equals(s.substring(n - 4));
  }

  private static String join(String delimiter, ArrayList a) {
    int n = a.size();
    if (n == 0) { return ""; }
    StringBuilder sb = new StringBuilder((String)a.get(0));
    for (int i = 1; i < n; i ++) {
      sb.append(delimiter);
      sb.append((String)a.get(i));
    }
    return sb.toString();
  }

  public static class XmlNode {
    /**
     * Child nodes grouped by tag name, in document order within each name.
     */
    private final HashMap<String, XmlNode[]> mHash;
    private final String mText;

    public XmlNode(XmlNode node) {
      // Shallow copy: the map is cloned but the child arrays and nodes are shared with the source.
      mHash = (HashMap<String, XmlNode[]>)node.mHash.clone();
      mText = node.mText;
    }

    /**
     * Expects the parser on this element's start tag and reads through its end tag. Each child
     * start tag recurses, and the nested constructor reads that child's whole subtree.
     */
    public XmlNode(XmlPullParser p) throws IOException, XmlPullParserException {
      mHash = new HashMap<String, XmlNode[]>();
      String text = null;
      HashMap<String, ArrayList<XmlNode>> work = new HashMap<String, ArrayList<XmlNode>>();
      while (true) {
        int event = p.next();
        if (event == XmlPullParser.START_TAG) {
          String key = p.getName();
          if (!work.containsKey(key)) {
            work.put(key, new ArrayList<XmlNode>());
          }
          XmlNode node = new XmlNode(p);
          work.get(key).add(node);
        }
        else if (event == XmlPullParser.END_TAG) {
          break;
        }
        else if (event == XmlPullParser.TEXT) {
          // The last text event wins, trimmed, so text split by child elements keeps only its
          // final piece.
          text = p.getText().trim();
        }
        else if (event == XmlPullParser.END_DOCUMENT) {
          break;
        }
      }
      mText = text;
      // cast to array
      for (Map.Entry<String, ArrayList<XmlNode>> e : work.entrySet()) {
        ArrayList<XmlNode> list = e.getValue();
        mHash.put(e.getKey(), list.toArray(new XmlNode[0]));
      }
    }

    public XmlNode[] get(String key) {
      XmlNode[] result = mHash.get(key);
      // A missing key gives an empty array rather than null.
      if (result == null) { result = new XmlNode[0]; }
      return result;
    }

    public XmlNode getFirst(String key) {
      XmlNode[] result = get(key);
      if (result.length == 0) { return null; }
      return result[0];
    }

    public Set<String> keys() {
      return mHash.keySet();
    }

    protected int toInt(String key) {
      // Parses the text of the first child named key; when there is no such child, getFirst
      // returns null.
      return Integer.valueOf(getFirst(key).toString());
    }

    public int toInt() {
      return Integer.valueOf(mText);
    }

    @Override
    public String toString() {
      // Text takes precedence; otherwise children render as "{key => {child, ...}}" in HashMap
      // order.
      if (mText != null && mText.length() > 0) {
        return mText;
      }
      ArrayList<String> a = new ArrayList<String>();
      for (Map.Entry<String, XmlNode[]> e : mHash.entrySet()) {
        ArrayList<String> b = new ArrayList<String>();
        for (XmlNode node : e.getValue()) {
          b.add(node.toString());
        }
        a.add(e.getKey() + " => {" + join(", ", b) + "}");
      }
      return "{" + join(", ", a) + "}";
    }

    public XmlNode get(String... keys) {
      XmlNode result = this;
      for (String name : keys) {
        // Each name selects the first child with that name, e.g. get("a", "b") is
        // getFirst("a").getFirst("b").
        result = result.getFirst(name);
      }
      return result;
    }
  }

  // XMLの内容をMarkerにバインドする
  public static Marker bindRoot(XmlPullParser p, Marker o, String pathString)
      throws IOException {
    // Binds from the parser's current position and returns o itself, filled in.
    return (Marker) bindObjectSafe(p, o, pathString);
  }

  private static boolean bindColorField(XmlPullParser p, Field field, Object target)
      throws IllegalAccessException {
    String fieldName = field.getName();
    // Field "attrcolor_fill" reads attribute "fill" as a color; the name needs at least one
    // character after the prefix, and the field must be an int.
    if (fieldName.length() < 11 || !"attrcolor_".equals(fieldName.substring(0, 10))) {
      return false; }
    CommonUtils.assertTrue(field.getType() == int.class);
    field.set(target, parseColorAttribute(p, fieldName.substring(10)));
    return true;
  }

  private static boolean bindAttributeField(XmlPullParser p, Field field, Object target)
      throws IllegalAccessException {
    String fieldName = field.getName();
    // Field "attr_width" reads attribute "width" and parses it for int fields. The field is
    // claimed even when the attribute is absent, so it never becomes a child tag.
    if (fieldName.length() < 6 || !"attr_".equals(fieldName.substring(0, 5))) {
      return false; }
    String attrName = fieldName.substring(5);
    if (getAttribute(p, attrName) != null) {
      if (field.getType() == int.class) {
        field.set(target, getIntAttribute(p, attrName));
      }
      else {
        field.set(target, getAttribute(p, attrName));
      }
    }
    return true;
  }

  private static boolean bindArrayField(Object target, Field field, Object value)
      throws IllegalAccessException {
    Class<?> fieldClass = field.getType();
    if (!fieldClass.isArray()) { return false; }
    // The value is the ArrayList created in bindObject and filled by bindChildElement, cast
    // element by element into an array of the component type.
    ArrayList list = asArrayList(value);
    int n = list.size();
    Object[] values = (Object[])
        Array.newInstance(fieldClass.getComponentType(), n);
    Class componentClass = fieldClass.getComponentType();
    if (componentClass == null) { return false; }
    for (int i = 0; i < n; i ++) { values[i] = componentClass.cast(list.get(i)); }
    field.set(target, values);
    return true;
  }

  private static void bindChildElement(XmlPullParser p, HashMap tags, HashMap map)
      throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {
    String tagName = p.getName();
    Field field = (Field)tags.get(tagName);
    String key = tagName;
    // Array items collect under the matched key, possibly ending in "_opt", while object children
    // are stored under the bare tag name.
    if (field == null) { key = tagName + "_opt"; field = (Field)tags.get(key); }
    if (field == null) { return; }
    Class fieldClass = field.getType();
    if (fieldClass.isArray()) {
      // 配列についてはvalueをadd
      List list = asList(map.get(key));
      if (list == null) { return; }
      list.add(createChild(fieldClass.getComponentType(), p, tagName));
      return;
    }
    // String and primitive fields get their value from text at the end tag in bindElement, so
    // nothing is created here.
    if (fieldClass == String.class || fieldClass.isPrimitive()) {
      return;
    }
    // A second element for a non-array object field is a duplicate error.
    if (map.containsKey(tagName)) { throwParseError(tagName + ": 重複"); }
    // それ以外の場合、object create
    map.put(tagName, createChild(fieldClass, p, tagName));
  }

  private static List asList(Object value) { return (List)value; }

  // 新しくインスタンス作成
  private static Object createChild(Class c, XmlPullParser p, String name)
      throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {
    // A String is the trimmed text up to the end tag. Other classes use a constructor taking
    // XmlPullParser if there is one, and otherwise the no-arg constructor plus reflective binding.
    // Any exception here is a parse error.
    try {
      // サポートされているclassを個別にケアする
      // 文字列（単純テキストノード）
      if (c == String.class) {
        // A String child is the last trimmed text before its end tag; an element with no text, or
        // reaching the document end, is a parse error.
        String value = null;
        while (true) {
          int eventType = p.next();
          if (eventType == XmlPullParser.END_TAG) { break; }
          else if (eventType == XmlPullParser.TEXT) { value = p.getText().trim(); }
          else if (eventType == XmlPullParser.END_DOCUMENT) { throwParseError(); }
        }
        if (value == null) { throwParseError(); }
        return value;
      }
      // 他のクラスは、XmlPullParserを引数に取るコンストラクタがあれば、それを使う
      Constructor[] constructors = c.getConstructors();
      // Only public constructors are searched. Without one that takes an XmlPullParser, a no-arg
      // instance is bound with the tag name as pathString, so binding stops at this element's end
      // tag.
      for (Constructor ctor : constructors) {
        Class[] params = ctor.getParameterTypes();
        if (params.length == 1 && params[0].equals(XmlPullParser.class)) {
          return ctor.newInstance(p); }
      }
    }
    catch (Exception e) { rethrowAsIo(e); }
    // インスタンス作って中身をバインド
    return bindObjectSafe(p, c.getDeclaredConstructor().newInstance(), name);
  }

  private static Object bindObject(XmlPullParser p, Object target, String pathString)
      throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException, XmlPullParserException {

    // classからフィールド一覧と、リストの場合の初期値を取得
    HashMap<String, Field> tags = new HashMap<String, Field>();
    HashMap<String, ArrayList> map = new HashMap<String, ArrayList>();

    Class c = target.getClass();
    // At depth 0 no element is open, so fields are collected only after the root start tag is
    // reached through the depth-1 branch below.
    if (p.getDepth() != 0) {
      for (Field field : c.getFields()) {
        int fieldAttr = field.getModifiers();
        // The || chain sets attribute fields while the current start tag's attributes are still
        // readable and keeps those fields out of tags.
        if (field.isSynthetic() ||
            Modifier.isFinal(fieldAttr) ||
            Modifier.isStatic(fieldAttr) ||
            bindAttributeField(p, field, target) ||
            bindColorField(p, field, target)) {
          continue; }
        String fieldName = field.getName();
        tags.put(fieldName, field);
        // Array fields start with an empty list, so matching children can be appended and an
        // absent array binds as empty.
        if (field.getType().isArray()) { map.put(fieldName, new ArrayList()); }
      }
    }
    String value = null;
    while (true) {
      int event = p.next();
      if (event == XmlPullParser.START_TAG) {
        // This is the document's first element; recursing at depth 1 collects the target's fields
        // for the root.
        if (p.getDepth() == 1) {
          return bindObjectSafe(p, target, pathString); }
        bindChildElement(p, tags, map);
      }
      else if (event == XmlPullParser.END_TAG) {
        if (bindElement(p, tags, map, pathString, value, target)) { return target; }
        // 末尾に達していないのでテキストをリセットしてループ続行
        value = null;
      }
      else if (event == XmlPullParser.TEXT) {
        value = p.getText().trim(); }
      else if (event == XmlPullParser.END_DOCUMENT) {
        // Reaching the document end before the pathString end tag is a parse error.
        throwParseError(); }
    }
  }

  private static Object bindObjectSafe(XmlPullParser p, Object target, String pathString)
      throws IOException {
    Object ret = null;
    try { ret = bindObject(p, target, pathString); }
    catch (InstantiationException | IllegalAccessException | XmlPullParserException | InvocationTargetException | NoSuchMethodException e) {
      rethrowAsIo(e);
      // Not reached, because rethrowAsIo always throws.
      CommonUtils.assertTrue(false);
    }
    return ret;
  }

  private static void putUnique(HashMap map, String key, Object value) throws IOException {
    if (map.containsKey(key)) { throwParseError(key + ": 重複"); }
    map.put(key, value);
  }

  public static void throwParseError() throws IOException {
    throw new IOException("XML読み込みエラー");
  }

  private static void throwParseError(String msg) throws IOException {
    throw new IOException("XML読み込みエラー: " + msg);
  }

  private static void rethrowAsIo(Exception e) throws IOException {
    // The cause is dropped, so every wrapped failure reports the same generic message.
    throwParseError();
  }
}
