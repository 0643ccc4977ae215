package osrs;

// A file that a content component downloads.
public class CrmAsset {
	ResourceLoader2 loader;
}
