package androidx.lifecycle.ktx;

// Do not modify this file; changes will be undone by the next build.
public final class R {
  private R() {}

  public static final class id {
    public static final int view_tree_lifecycle_owner = 0x7f0a0426;

    private id() {}
  }
}
