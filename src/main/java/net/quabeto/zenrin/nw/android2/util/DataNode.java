/*
 * Holds a named, versioned record of string-keyed values together with a list of child nodes, so
 * nodes form a tree. put records each key in an insertion list alongside the value map, and remove
 * drops both the value and the first matching list entry. clone copies the whole tree recursively,
 * and iteration walks the value map's keys.
 */
package net.quabeto.zenrin.nw.android2.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

// キーの順番を保持する値と子Nodeを持つデータNode
public class DataNode implements java.lang.Iterable, Serializable{
  // Nameを持つ
  private String name = null;
  private String version = null;
  // 持っている値
  private HashMap values = new HashMap();
  // キーの順番保持
  private ArrayList keys = new ArrayList();
  // 子Node
  private ArrayList children = new ArrayList();

  // 空コンストラクタ
  public DataNode() {
    this(null);
  }
  // Name指定コンストラクタ
  public DataNode(String val) {
    this.name = val;
  }
  // 指定要素削除
  public void remove(String key) {
    // Unknown keys return early, so the key list is left untouched whenever the map lacks the key.
    if (!this.values.containsKey(key)) {
      return;
    }
    this.values.remove(key);
    for (int i = 0; i < this.keys.size(); i++) {
      String k = (String)this.keys.get(i);
      if (k.equals(key)) {
        this.keys.remove(i);
        return;
      }
    }
  }
  // 要素登録
  public void put(String key, Object value) {
    // リストに追加
    this.keys.add(key);
    // Putting an existing key replaces its value but appends the key to the list a second time.
    this.values.put(key, value);
  }
  // Name登録
  public void setName(String val) {
    this.name = val;
  }
  // Version登録
  public void setVersion(String val) {
    this.version = val;
  }
  // 子Node登録
  public void addChild(DataNode d) {
    this.children.add(d);
  }
  // このNodeをcloneする
  @Override
  public DataNode clone() {
    // Values are read through get and cast to String, so each one is rebuilt as a new String;
    // children are cloned recursively.
    DataNode res = new DataNode();
    // Name保持
    res.setName(this.getName());
    // Version保持
    res.setVersion(this.getVersion());
    // キーリスト保持
    res.keys = (ArrayList)this.keys.clone();
    // 値をclone
    for (Object o : this.values.keySet()) {
      String key = (String)o;
      // 文字列をcloneしてみる
      res.put(key, new String((String)this.get(key)));
    }
    // 子要素をcloneする
    for (Object o : this.children) {
      // 子要素ただclone
      DataNode node = (DataNode)o;
      res.addChild(node.clone());
    }
    return res;
  }

  // キーのIteratorの返却
  public java.util.Iterator iterator() {
    // Order follows the HashMap key set, not the insertion list kept in keys.
    return this.values.keySet().iterator();
  }
  // 要素取得
  public Object get(String key) {
    if (this.values == null || !this.values.containsKey(key)) {
      return null;
    }
    return this.values.get(key);
  }
  // Name取得
  public String getName() {
    return this.name;
  }
  // Version取得
  public String getVersion() {
    return this.version;
  }
  // 指定キーを持っている
  public boolean has(String key) {
    if (this.values == null || !this.values.containsKey(key)) {
      return false;
    }
    return true;
  }
}
