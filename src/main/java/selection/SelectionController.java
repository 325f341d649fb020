/*
 * Builds map overlay items from ItemData records and tracks at most one focused item in focusItem,
 * which every method reads and several reset. The constructor turns kind 6 records into NamedNode
 * objects and kinds 18 and 26 to 29 into Symbol subclasses, leaving null slots for other kinds.
 * toNamedRecord and toItemRecord turn items back into records for the hit, pick and list queries.
 * Focus is shown by compacting a named node or selecting a symbol; the constructor or onCommand
 * sets it and isBusy clears it. draw paints every item except the focus, which onTouchDown paints
 * alone.
 */
package selection;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.Symbol;
import app.map.overlay2.LabelData;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

import java.util.ArrayList;

public class SelectionController extends OverlayLayer {

    public SelectionController(ItemData[] records) {
        this.visible = true;
        this.touchable = true;

        // Slots line up with records by index, and a record of any other kind leaves its slot
        // null, so the loops below skip nulls or filter them out through instanceof.
        OverlayItem[] layerItems = new OverlayItem[records.length];
        for (int index = 0; index < records.length; index++) {
            ItemData item = records[index];
            int kind = item.kind;
            // Kind 6 is a named node; 18 and 26 to 29 are symbol kinds.
            if (kind == 6) {
                NamedNode namedNode = new NamedNode();
                applyNamedRecord(namedNode, item);
                layerItems[index] = namedNode;

                // Each later selectable record takes focus from the earlier one, so the last
                // selectable record in the array ends up focused; only a previous named node is
                // un-compacted here.
                if (item.selectable) {
                    OverlayItem current = this.focusItem;
                    if (current != null) {
                        if (current instanceof NamedNode) {
                            ((NamedNode) current).setCompact(false);
                        }
                        this.focusItem = null;
                    }
                    namedNode.setCompact(true);
                    this.focusItem = namedNode;
                }
            } else if (kind == 18 || kind == 26 || kind == 27
                    || kind == 28 || kind == 29) {
                Symbol symbol = createItem(kind);
                applyItemRecord(symbol, item);
                layerItems[index] = symbol;

                // applyItemRecord has already set the selected flag from the record; this step
                // also makes the symbol the focus, without resetting the previous focus.
                if (item.selectable) {
                    symbol.setSelected(true);
                    this.focusItem = symbol;
                }
            }
        }
        this.items = layerItems;
    }

    // Maps a symbol kind to its item class; unknown kinds get a plain item.
    private Symbol createItem(int kind) {
        if (kind == 26) {
            return new GridItem();
        }
        if (kind == 27) {
            return new RadioItem();
        }
        if (kind == 28) {
            return new CheckItem();
        }
        if (kind == 29) {
            return new SliderItem();
        }
        // Kind 18 arrives here as well, and typeCodeOf maps any item that is none of the four
        // classes back to 18, so a plain item keeps its kind on the way back.
        return new PlainItem();
    }

    /**
     * Reverses applyNamedRecord: coordinates go back through wrapLon and wrapLat, and the record
     * is flagged selectable when the focus is a named node with the same name, so matching is by
     * name, not by object.
     */
    private ItemData toNamedRecord(NamedNode namedNode) {
        ItemData item = new ItemData();
        item.kind = 6;
        item.label = namedNode.name;
        item.scaleLevel = CoordUtil.wrapLon(namedNode.left);
        item.zoomMin = CoordUtil.wrapLat(namedNode.top);
        item.visible = namedNode.visible;
        item.offsets = namedNode.typeFilter;

        OverlayItem current = this.focusItem;
        if (current != null && current instanceof NamedNode) {
            String selectedName = ((NamedNode) current).name;
            if (selectedName != null && selectedName.equals(namedNode.name)) {
                item.selectable = true;
            }
        }
        return item;
    }

    private ItemData toItemRecord(Symbol symbol) {
        ItemData item = new ItemData();
        item.kind = typeCodeOf(symbol);
        item.label = symbol.str;
        item.scaleLevel = CoordUtil.wrapLon(symbol.left);
        item.zoomMin = CoordUtil.wrapLat(symbol.top);
        item.visible = symbol.visible;
        item.offsets = symbol.typeFilter;

        OverlayItem current = this.focusItem;
        // The same rule holds for symbols: the focus must be a selectable Symbol whose non-null
        // label equals this symbol's label.
        if (current != null && current instanceof SelectableItem && current instanceof Symbol
                && ((Symbol) current).str != null && ((Symbol) current).str.equals(symbol.str)) {
            item.selectable = true;
        }
        return item;
    }

    /**
     * Copies a record onto a named node; when segments is non-null it must hold at least one
     * entry, because only the first entry's iconName becomes the label text.
     */
    private void applyNamedRecord(NamedNode namedNode, ItemData item) {
        namedNode.name = item.label;
        namedNode.left = CoordUtil.unwrapLon(item.scaleLevel);
        namedNode.top = CoordUtil.unwrapLat(item.zoomMin);
        namedNode.visible = item.visible;
        namedNode.typeFilter = item.offsets;

        LabelData labelData = new LabelData();
        if (item.segments != null) {
            labelData.text = item.segments[0].iconName;
        } else {
            labelData.text = null;
        }
        labelData.index = 10;
        labelData.layerId = 11;
        namedNode.setData(labelData, null);
    }

    /**
     * Inverse of createItem, tested class by class; PlainItem and any other Symbol give 18.
     */
    private int typeCodeOf(Symbol symbol) {
        if (symbol instanceof GridItem) {
            return 26;
        }
        if (symbol instanceof RadioItem) {
            return 27;
        }
        if (symbol instanceof CheckItem) {
            return 28;
        }
        if (symbol instanceof SliderItem) {
            return 29;
        }
        return 18;
    }

    private void applyItemRecord(Symbol symbol, ItemData item) {
        symbol.str = item.label;
        symbol.left = CoordUtil.unwrapLon(item.scaleLevel);
        symbol.top = CoordUtil.unwrapLat(item.zoomMin);
        symbol.visible = item.visible;
        symbol.typeFilter = item.offsets;
        // Selection comes straight from the record, so a selectable record is already selected
        // before the constructor assigns focus.
        symbol.setSelected(item.selectable);
    }

    @Override
    public boolean isBusy() {
        // Drops the focus and reports whether a visible state was undone: true after un-compacting
        // a named node or deselecting a selectable symbol, and false when nothing was focused.
        OverlayItem current = this.focusItem;
        boolean changed = false;
        if (current != null) {
            if (current instanceof NamedNode) {
                ((NamedNode) current).setCompact(false);
                changed = true;
            } else if (current instanceof SelectableItem && current instanceof Symbol) {
                ((Symbol) current).setSelected(false);
                changed = true;
            }
            this.focusItem = null;
        }
        return changed;
    }

    @Override
    public boolean onTouchDown(RenderCanvas canvas, ViewContext context) {
        // Draws only the focused item, the one draw skips, and returns false when nothing is
        // focused or the layer is disabled or has no items.
        if (this.items == null || !this.enabled || this.focusItem == null) {
            return false;
        }
        return this.focusItem.draw(canvas, context, 0);
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext context) {
        if (this.items == null || !this.enabled) {
            return false;
        }

        boolean drawn = false;
        for (OverlayItem item : this.items) {
            if (item != null && item != this.focusItem) {
                // The compound |= still evaluates the draw call for every item, so each one is
                // painted even after an earlier call returned true.
                drawn |= item.draw(canvas, context, 0);
            }
        }
        return drawn;
    }

    @Override
    public ItemData[] hitItems(int x, int y, ViewContext context) {
        // Hit queries need a focused item; without one the method returns null even when items lie
        // under the point.
        if (this.items == null || !this.visible || !this.enabled || !this.touchable
                || this.focusItem == null) {
            return null;
        }

        ArrayList<ItemData> matched = new ArrayList<>();
        for (OverlayItem item : this.items) {
            if (item != null && item.hitTest(x, y, context)) {
                if (item instanceof NamedNode) {
                    matched.add(toNamedRecord((NamedNode) item));
                } else if (item instanceof SelectableItem && item instanceof Symbol) {
                    matched.add(toItemRecord((Symbol) item));
                }
            }
        }

        // An empty match list yields null rather than an empty array, here and in pickItems and
        // listItems.
        int count = matched.size();
        if (count == 0) {
            return null;
        }

        ItemData[] result = new ItemData[count];
        for (int index = 0; index < count; index++) {
            result[index] = matched.get(index);
        }
        return result;
    }

    @Override
    public ItemData[] pickItems(int x, int y, ViewContext context) {
        // Even when the layer refuses the pick, the focus is cleared before null is returned.
        if (this.items == null || !this.visible || !this.enabled || !this.touchable) {
            isBusy();
            return null;
        }

        ArrayList<ItemData> matched = new ArrayList<>();
        for (OverlayItem item : this.items) {
            // The focused item is never reported by a pick.
            if (item == null || item == this.focusItem) {
                continue;
            }

            if (item.hitTest(x, y, context)) {
                if (item instanceof NamedNode) {
                    matched.add(toNamedRecord((NamedNode) item));
                } else if (item instanceof SelectableItem && item instanceof Symbol) {
                    matched.add(toItemRecord((Symbol) item));
                }
            }
        }

        // Focus is cleared only after the loop, so toNamedRecord and toItemRecord still see it and
        // can flag other items that share its name or label as selectable.
        isBusy();
        int count = matched.size();
        if (count == 0) {
            return null;
        }

        ItemData[] result = new ItemData[count];
        for (int index = 0; index < count; index++) {
            result[index] = matched.get(index);
        }
        return result;
    }

    @Override
    public ItemData[] listItems(ViewContext context) {
        if (this.items == null || !this.visible || !this.enabled || !this.touchable) {
            return null;
        }
        if (this.focusItem == null) {
            return null;
        }

        ArrayList<ItemData> matched = new ArrayList<>();

        // At most one record comes back: the focused item, and only when it reports itself
        // touchable in this view.
        OverlayItem current = this.focusItem;
        if (current != null && current.isTouchable(context)) {
            if (current instanceof NamedNode) {
                matched.add(toNamedRecord((NamedNode) current));
            } else if (current instanceof SelectableItem && current instanceof Symbol) {
                matched.add(toItemRecord((Symbol) current));
            }
        }
        int count = matched.size();
        if (count == 0) {
            return null;
        }

        ItemData[] result = new ItemData[count];
        for (int index = 0; index < count; index++) {
            result[index] = matched.get(index);
        }
        return result;
    }

    @Override
    public boolean onTap(int x, int y, ViewContext context) {
        // Unlike the hit queries, a tap ignores touchable and focus: the first named node or
        // symbol under the point answers true, and focus is left unchanged.
        if (this.items == null || !this.visible || !this.enabled) {
            return false;
        }

        for (OverlayItem item : this.items) {
            if (item != null && item.hitTest(x, y, context)) {
                if (item instanceof NamedNode) {
                    return true;
                }
                if (item instanceof PlainItem) {
                    return true;
                }
                if (item instanceof SelectableItem && item instanceof Symbol) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onCommand(String command) {
        boolean changed = false;

        // Worked cases: with focus named A, command A returns false and changes nothing; command B
        // with an item named B moves focus there and returns true; command C with no match clears
        // A and returns true, and returns false if nothing was focused.
        OverlayItem current = this.focusItem;
        if (current != null) {
            if (current instanceof NamedNode) {
                NamedNode namedNode = (NamedNode) current;
                String selectedName = namedNode.name;
                if (selectedName != null && selectedName.equals(command)) {
                    return false;
                }
                namedNode.setCompact(false);
                changed = true;
            } else if (current instanceof SelectableItem && current instanceof Symbol) {
                Symbol symbol = (Symbol) current;
                String selectedLabel = symbol.str;
                if (selectedLabel != null && selectedLabel.equals(command)) {
                    return false;
                }
                symbol.setSelected(false);
                changed = true;
            }
            this.focusItem = null;
        }

        if (this.items == null) {
            return false;
        }

        // Items are searched in array order, and the first named node or selectable symbol whose
        // name or label equals the command takes focus; null slots fail every instanceof test.
        for (OverlayItem item : this.items) {
            if (item instanceof NamedNode) {
                NamedNode namedNode = (NamedNode) item;
                String name = namedNode.name;
                if (name != null && name.equals(command)) {
                    namedNode.setCompact(true);
                    this.focusItem = namedNode;
                    return true;
                }
                continue;
            }

            if (item instanceof SelectableItem && item instanceof Symbol) {
                Symbol symbol = (Symbol) item;
                String label = symbol.str;
                if (label != null && label.equals(command)) {
                    symbol.setSelected(true);
                    this.focusItem = symbol;
                    return true;
                }
            }
        }
        return changed;
    }
}
