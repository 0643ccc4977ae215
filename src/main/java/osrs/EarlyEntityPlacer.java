package osrs;

// Places the entities drawn before the players: the projectiles in flight. Each is aimed at its
// target actor (else it keeps to its end tile), stepped to this cycle and placed with its spot
// animation's model; one is dropped after its end cycle.
public final class EarlyEntityPlacer {
	static void place(NpcDefinition view) {
		for (Node node = LinkedNodeList.first(view.projectiles, null); node != null; node = view.projectiles.next()) {
			SceneProjectile projectile = (SceneProjectile)node;
			// Past its end cycle the projectile is unlinked and not drawn.
			if (client.gameCycle > projectile.endCycle) {
				Node.unlink(node);
			} else if (client.gameCycle >= projectile.startCycle) {
				// A positive index is a slot plus one and a negative one is a model index negated
				// minus one, so 3 gives slots[2] and -3 gives models[2]. 0 means no target.
				Npc target = projectile.targetIndex > 0 ? view.slots[projectile.targetIndex - 1] : (projectile.targetIndex < 0 ? view.models[-projectile.targetIndex - 1] : null);
				// Re-aims only once the game cycle passes the projectile's own cycle.
				if (target != null && client.gameCycle > projectile.cycle) {
					projectile.moveTo(target.x, target.y, GameCanvas.getTileHeight(view, target.x, target.y, projectile.plane) - projectile.endHeight, projectile.cycle + 1);
				}

				projectile.step(client.gameCycle);
				view.scene.addEntity(projectile.plane, (int)projectile.x, (int)projectile.y, (int)projectile.z, 60, projectile.renderable, projectile.yaw, 0L, false);
			}
		}
	}
}
