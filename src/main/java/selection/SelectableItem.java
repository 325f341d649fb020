package selection;

/**
 * Marks the overlay symbols that SelectionController may match and focus by label.
 */
interface SelectableItem {
}
