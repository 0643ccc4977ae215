package osrs;

public final class CameraZHolder {
	static int cameraZ;

	// The ids the scripts of the world map element with the given id are looked up by
	// (RequestWorker.loadScript): the element's own id, then its category's.
	static ComponentRef lookupComponent(int id) {
		// id must name an existing element, since element is used without a null check.
		Label element = Labels.get(id);
		ComponentRef ref = new ComponentRef();
		ref.parentId = element.id;
		ref.childId = element.category;
		return ref;
	}
}
