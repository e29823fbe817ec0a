// Stand-in for Luban 1.x (top.zibin.luban, not on any registry): decides whether a path is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
