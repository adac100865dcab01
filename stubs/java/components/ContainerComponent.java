package components;

/** Stands in for the Firebase component built around a container: it keeps the container. */
public class ContainerComponent {
    public final ComponentContainer container;

    public ContainerComponent(ComponentContainer container) {
        this.container = container;
    }
}
