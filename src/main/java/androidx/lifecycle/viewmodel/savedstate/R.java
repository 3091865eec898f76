package androidx.lifecycle.viewmodel.savedstate;

// Do not modify this file; changes will be undone by the next build.
public final class R {
  private R() {}

  public static final class id {
    public static final int view_tree_saved_state_registry_owner = 0x7f0a0427;
    public static final int view_tree_view_model_store_owner = 0x7f0a0428;

    private id() {}
  }
}
