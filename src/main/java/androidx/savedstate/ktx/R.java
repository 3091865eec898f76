package androidx.savedstate.ktx;

// Do not modify this file; changes will be undone by the next build.
public final class R {
  private R() {}

  public static final class id {
    public static final int view_tree_saved_state_registry_owner = 0x7f0a0427;

    private id() {}
  }
}
