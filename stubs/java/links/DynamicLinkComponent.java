package links;

/**
 * Stands in for Firebase Dynamic Links' entry type (FirebaseDynamicLinks): the key under which the
 * component registry holds the dynamic-link client. The app reaches the client by casting.
 */
public abstract class DynamicLinkComponent {
}
