/*
 * Pairs a payload handler with static movement helpers. The handler reads an index and a signed
 * byte from a Buffer, and later writes that byte into a sink's memberRanks array. readPayload must
 * run before applyTo, because index holds -1 until then. pathTo clears the client's shared path
 * graph and runs a search sized to the entity from its first path tile. If there is no exact
 * route, it picks the closest reached tile near the target area, walks the direction flags back to
 * the start, and queues the turn points on the entity.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fj")
public final class ByteValueHandler extends BaseHandler {
   /**
    * Byte later written into memberRanks; applyTo ignores the values 126 and 127.
    */
   @ObfuscatedName("ah")
   private byte fillValue;
   /**
    * Slot in memberRanks that applyTo targets; it is -1 until readPayload sets it.
    */
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -59590313
   )
   private int index;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private ScriptInstructions parent;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   ByteValueHandler(ScriptInstructions parent) {
      super();
      this.parent = parent;
      this.index = -1;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void applyTo(IndexedArrays sink) {
      int index = this.index;
      byte value = this.fillValue;
      // Values 126 and 127 are never written, while every other byte, including negative ones, can
      // be.
      if(value != 126 && value != 127) {
         // Skips the write when the target slot is the sink's owner and either there is no heir
         // (the scaled heirIndex is -1) or the heir's rank is below 125.
         if(sink.ownerIndex == index && (sink.heirIndex * 505072089 == -1 || sink.memberRanks[sink.heirIndex * 505072089] < 125)) {
            return;
         }

         // Writing only on an actual change keeps findOwner from running for repeated identical
         // values.
         if(sink.memberRanks[index] != value) {
            sink.memberRanks[index] = value;
            sink.findOwner();
         }
      }

   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void readPayload(Buffer packet) {
      // The index precedes the value in the payload, so these two reads must stay in this order.
      this.index = packet.readInt();
      this.fillValue = packet.readByte();
   }

   /**
    * Stores a new target, enables it, and restarts progress at zero with completion cleared.
    */
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "-792671172"
   )
   public static final void reset(int x, int y) {
      GameState.targetX = x;
      GameState.targetY = y;
      GameState.enabled = true;
      GameState.progress = 0;
      GameState.complete = false;
   }

   /**
    * Computes a route for entity to (destX, destY) and queues its turn points using movementType.
    */
   @ObfuscatedName("kk")
   @ObfuscatedSignature(
      signature = "(Ldz;Ldx;IILkq;I)V",
      garbageValue = "-2028366493"
   )
   static final void pathTo(NpcDefinition worldView, ActorModel entity, int destX, int destY, MovementType movementType) {
      int startX = entity.pathX[0];
      int startY = entity.pathY[0];
      int size = entity.getSize();
      RegionMap regionMap = worldView.regionMaps[worldView.plane];
      // Start and destination must both lie at least size tiles from every edge; for example, size
      // 2 and width 104 allow x only in 2..101. Otherwise the method returns without queuing
      // anything.
      if(startX >= size && startX < regionMap.width - size && startY >= size && startY < regionMap.height - size && destX >= size && destX < regionMap.width - size && destY >= size && destY < regionMap.height - size) {
         PathFinder pathFinder = client.pathFinder;
         int entitySize = entity.getSize();
         TargetArea target = AreaFactory.create(destX, destY);
         int[] pathBufferX = client.pathBufferX;
         int[] pathBufferY = client.pathBufferY;
         PathGraph graph = pathFinder.graphs[0];

         // Resets the shared graph before each search, with 0 meaning no direction and 99999999
         // meaning unreached; the fallback below accepts only costs under 100.
         for(int column = 0; column < graph.directions.length; ++column) {
            for(int row = 0; row < graph.directions[column].length; ++row) {
               graph.directions[column][row] = 0;
               graph.distances[column][row] = 99999999;
            }
         }

         int graphWidth = PathGraph.getWidth(graph);
         int graphHeight = graph.directions[0].length;
         int[][] distances = PathGraph.getDistances(graph);
         int[][] directions = graph.directions;
         int[] bufferX = graph.bufferX;
         int[] bufferY = graph.bufferY;
         boolean found;
         // Entity sizes 1 and 2 use their own search routines, and larger sizes use the general
         // one.
         if(entitySize == 1) {
            found = PathFinder.findPathSize1(startX, startY, target, regionMap, graph);
         } else if(entitySize == 2) {
            found = PathFinder.findPathSize2(startX, startY, target, regionMap, graph);
         } else {
            found = PathFinder.findPath(startX, startY, entitySize, target, regionMap, graph);
         }

         // Graph cells are centred on the start, and base is the world coordinate of cell (0,0);
         // for example, a width of 128 with startX 3200 gives baseX 3136.
         int baseX = startX - (graphWidth >> 1);
         int baseY = startY - (graphHeight >> 1);
         // When the search succeeded, the graph's destination is the end of the route.
         int currentX = graph.destX;
         int currentY = graph.destY;
         int steps;
         route: {
            if(!found) {
               // no exact route: pick the closest reachable tile around the target area
               int bestDistance = Integer.MAX_VALUE;
               int bestCost = Integer.MAX_VALUE;
               int areaX = target.x;
               int areaY = target.y;
               int areaWidth = target.width;
               int areaHeight = target.height;

               // Scans a 21x21 window around the area's corner for cells inside the graph with
               // cost below 100. The score is the squared gap to the area rectangle, so x = areaX
               // - 3 with y inside gives 9. Ties go to the lower path cost.
               for(int x = areaX - 10; x <= areaX + 10; ++x) {
                  for(int y = areaY - 10; y <= areaY + 10; ++y) {
                     int localX = x - baseX;
                     int localY = y - baseY;
                     if(localX >= 0 && localY >= 0 && localX < graphWidth && localY < graphHeight && distances[localX][localY] < 100) {
                        int deltaX = 0;
                        if(x < areaX) {
                           deltaX = areaX - x;
                        } else if(x > areaX + areaWidth - 1) {
                           deltaX = x - (areaX + areaWidth - 1);
                        }

                        int deltaY = 0;
                        if(y < areaY) {
                           deltaY = areaY - y;
                        } else if(y > areaY + areaHeight - 1) {
                           deltaY = y - (areaY + areaHeight - 1);
                        }

                        int distance;
                        if((distance = deltaX * deltaX + deltaY * deltaY) < bestDistance || bestDistance == distance && distances[localX][localY] < bestCost) {
                           bestDistance = distance;
                           bestCost = distances[localX][localY];
                           currentX = x;
                           currentY = y;
                        }
                     }
                  }
               }

               // No candidate cell was reached, so steps becomes -1 and nothing is queued.
               if(bestDistance == Integer.MAX_VALUE) {
                  steps = -1;
                  break route;
               }
            }

            if(currentX != startX || currentY != startY) {
               // walk back along the direction flags, recording each turn
               bufferX[0] = currentX;
               int count = 1;
               bufferY[0] = currentY;
               int direction;
               // The end cell's flags give the first direction, so the end tile is always entry 0
               // of the buffer.
               int previousDirection = direction = directions[currentX - baseX][currentY - baseY];

               while(currentX != startX || currentY != startY) {
                  // A point is stored only where the direction changes, so a straight run adds no
                  // entries.
                  if(direction != previousDirection) {
                     previousDirection = direction;
                     bufferX[count] = currentX;
                     bufferY[count++] = currentY;
                  }

                  // Flags 2 and 8 move x up and down, and flags 1 and 4 move y up and down.
                  // Following them leads back to the start cell.
                  if((direction & 2) != 0) {
                     ++currentX;
                  } else if((direction & 8) != 0) {
                     --currentX;
                  }

                  if((direction & 1) != 0) {
                     ++currentY;
                  } else if((direction & 4) != 0) {
                     --currentY;
                  }

                  direction = directions[currentX - baseX][currentY - baseY];
               }

               int written = 0;

               // Copies the points in reverse so the path runs from the turn nearest the start to
               // the end, stopping once pathBuffer is full.
               while(count-- > 0) {
                  pathBufferX[written] = bufferX[count];
                  pathBufferY[written++] = bufferY[count];
                  if(written >= pathBufferX.length) {
                     break;
                  }
               }

               steps = written;
               break route;
            }

            // The end equals the start, so one entry is stored and steps is 0, which queues
            // nothing.
            pathBufferX[0] = currentX;
            pathBufferY[0] = currentY;
            steps = 0;
         }

         if(steps > 0) {
            // Queues every entry except the last, so 3 steps queue two points and 1 step queues
            // none.
            for(int step = 0; step < steps - 1; ++step) {
               ActorModel.queuePathStep(entity, client.pathBufferX[step], client.pathBufferY[step], movementType);
            }
         }
      }

   }

   /**
    * Delegates to Reachability.canReach using the plane of CacheLoader's current world view.
    */
   @ObfuscatedName("kx")
   @ObfuscatedSignature(
      signature = "(IIIIIIB)Z",
      garbageValue = "27"
   )
   static boolean canMove(int fromX, int fromY, int toX, int toY, int width, int height) {
      return Reachability.canReach(CacheLoader.currentWorldView.plane, fromX, fromY, toX, toY, width, height);
   }
}
