package app.model;

/**
 * A dropdown option of the product attribute sheet (AttributeBottomSheet); it carries no values.
 */
public class DropdownOption2 {
}
