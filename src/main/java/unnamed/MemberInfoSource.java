package unnamed;

/**
 * A value that a load hands back as its result.
 */
public interface MemberInfoSource {
}
