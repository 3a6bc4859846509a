package svg.render;

/**
 * Root of the node tree: each node may point to its parent container and owning document and must
 * name its tag.
 */
public abstract class SvgNode {
    public SvgContainer parent = null;
    public SvgDocument document;

    public abstract String getTagName();
}
