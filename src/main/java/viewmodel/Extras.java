package viewmodel;

/**
 * Extra arguments handed to a view-model factory when it creates a model.
 */
public class Extras {
}
