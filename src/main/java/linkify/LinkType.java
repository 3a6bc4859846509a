package linkify;

/**
 * Type of link detected
 */
public enum LinkType {
	URL,
	EMAIL,
	WWW
}
