/*
 * A RadioGroup that keeps a single selection among RadioButtons nested inside child layouts. When
 * a ViewGroup child is added, the hierarchy listener finds every RadioButton inside it, gives each
 * an id if needed, and makes checking a button call check on the group. When the child is removed,
 * those listeners are cleared. The checking flag stops check from re-entering itself while the
 * group updates button states.
 */
package net.quabeto.zenrin.nw.android2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class MultiRowsRadioGroup extends RadioGroup {
    public MultiRowsRadioGroup(Context context, AttributeSet attr) {
        super(context, attr);
        setupHierarchyChangeListener();
    }

    public MultiRowsRadioGroup(Context context) {
        super(context);
        setupHierarchyChangeListener();
    }

    /**
     * A null group yields an empty list rather than null, so callers can iterate directly.
     */
    private ArrayList findRadioButtons(ViewGroup group) {
        if (group == null) {
            return new ArrayList();
        } else {
            ArrayList list = new ArrayList();
            collectRadioButtons(group, list);
            return list;
        }
    }

    /**
     * Depth-first walk that adds RadioButtons and recurses into any other ViewGroup, keeping
     * layout order.
     */
    private void collectRadioButtons(ViewGroup group, ArrayList list) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof RadioButton) {
                list.add(childAt);
            } else if (childAt instanceof ViewGroup) {
                collectRadioButtons((ViewGroup) childAt, list);
            }
        }
    }

    private void setupHierarchyChangeListener() {
        OnHierarchyChangeListener listener = new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only ViewGroups added directly to this group are scanned.
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    ArrayList radios = findRadioButtons((ViewGroup) child);
                    for (final RadioButton radioButton : (Iterable<RadioButton>) radios) {
                        int id = radioButton.getId();
                        if (id == View.NO_ID) {
                            // Selection works by id, so a button without one gets a generated id
                            // first.
                            id = View.generateViewId();
                            radioButton.setId(id);
                        }
                        // A button that is already checked when added becomes the group's
                        // selection.
                        if (radioButton.isChecked()) check(id);
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // The listener is detached while check runs, so the
                                    // checked-state change made by the group does not call back
                                    // into this listener. It is then reattached.
                                    radioButton.setOnCheckedChangeListener(null);
                                    check(buttonView.getId());
                                    radioButton.setOnCheckedChangeListener(this);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    ArrayList radios = findRadioButtons((ViewGroup) child);
                    for (RadioButton radioButton : (Iterable<RadioButton>) radios) {
                        // Detached buttons no longer drive this group's selection.
                        radioButton.setOnCheckedChangeListener(null);
                    }
                }
            }
        };
        setOnHierarchyChangeListener(listener);
    }

    /**
     * Set only while super.check runs. Any nested call to check during that time returns at once.
     */
    private boolean checking = false;

    @Override
    public void check(int resId) {
        if (checking) return;
        checking = true;
        super.check(resId);
        checking = false;
    }
}
