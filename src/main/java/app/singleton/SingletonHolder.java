/*
 * Holds one shared SingletonHolder reference in a volatile static field.
 */
package app.singleton;

public class SingletonHolder {

    public static volatile SingletonHolder instance;
}
