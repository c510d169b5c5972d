package androidx.lifecycle;

/**
 * A live value that holds any object.
 */
public class C_2 extends MutableLiveData<Object> {
}
