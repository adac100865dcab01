package components;

/** Stands in for the Firebase components container a provider hands out; the code only passes it on. */
public class ComponentContainer {
}
