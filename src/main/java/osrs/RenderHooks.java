package osrs;

// Hooks called around scene drawing, made in the config stage.
public final class RenderHooks {
}
