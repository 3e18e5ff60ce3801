/*
 * Represents one placed object on a tiled map scene: a player, a follower, a patrolling monster, a
 * blocker, an ice block, a talker, a save point or a marker. load reads a placement record from
 * the stream, and init then gives the actor its behaviour from flag bits. Each tick, update moves
 * the actor by its velocity, act runs the behaviour for its flags, and advanceFrame steps through
 * the packed frame entries of its sprite. Contacts and state changes go to the stage as numbered
 * events, after first filling stage.registerC to registerH. Followers replay their leader's recent
 * states from a three-row ring, controlled by the shared static flightState.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Actor2
{
  /**
   * Supplies the selected actor, the tile map, the camera, the event registers and the actor
   * slots; it must be set before any event is raised or update runs.
   */
  public StageScene stage;
  /**
   * Goes into registerD with every event; load does not read it and copyOf does not copy it.
   */
  public short kind;
  public short groupId;
  /**
   * Shared by reference between an actor and its copies; dispose releases it for every holder.
   */
  public Animation sprite;
  /**
   * Row of sprite.frames being played; flying animations use this index plus 8.
   */
  public int animIndex;
  public int prevAnimIndex;
  /**
   * frameIndex is the position within the row; frameId is the low 10 bits of that entry and is
   * what draw passes to the sprite.
   */
  public int frameIndex;
  public int frameId;
  /**
   * Ticks spent on the current frame; advanceFrame moves on once this reaches the frame's
   * duration.
   */
  public int frameTimer;
  /**
   * At the end of a row, true restarts at frame 0 and false holds the last frame.
   */
  public boolean looping = true;
  /**
   * Set when the row has been played through; only setAnim clears it.
   */
  public boolean animFinished;
  public int depth;
  public int layer;
  /**
   * Raw bits from load. Bits 0-3, 6 and 7 are copied into the booleans below. Bits 0x20, 0x100,
   * 0x200, 0x800, 0x1000, 0x2000, 0x4000, 0x8000 and 0x10000 pick behaviour in init, act and
   * checkTouch, and bit 10 (0x400) means moving to the target point.
   */
  public int flags;
  public boolean flipH;
  public boolean flipV;
  public boolean visible = true;
  public boolean collidable;
  public boolean pingPong;
  /**
   * Worked out again on every non-follower update from the hit box against the view.
   */
  public boolean onScreen = true;
  public boolean fixedToScreen = false;
  /**
   * Offsets {left, top, right, bottom} from posX/posY; load turns the stored width and height into
   * right and bottom edges.
   */
  public short[] hitBox = new short[0];
  /**
   * Same layout as hitBox; hitTestBody uses it as a wider sensing area.
   */
  public short[] bodyBox = new short[0];
  
  /**
   * Numbers whose meaning depends on the behaviour: a slot index, monster ids, or a reward kind
   * and item id.
   */
  public short[] params = new short[0];
  /**
   * Shared by all actors. In state 0 followers walk and record, in state 1 they are shown and
   * record, and in state 2 (flight) they are hidden on the leader's spot.
   */
  public static int flightState = 0;
  
  /**
   * When set, update hands over to updateFollow and skips physics.
   */
  public Actor2 leader = null;
  /**
   * Three rows of {x, y, depth, layer, anim, looping} for the leader. histHead is the newest row,
   * histTail the next row to replay and histCount how many rows are filled, up to 3.
   */
  public int[][] history = null;
  /**
   * An ice-block actor also uses histHead as its bit index in Game.chestFlags.
   */
  private int histHead = 0;
  private int histTail = 0;
  private int histCount = 0;
  
  /**
   * Map pixels, or screen pixels when fixedToScreen is set.
   */
  public int posX;
  public int posY;
  /**
   * Saved at the start of update; restorePos returns here, and the corner sliding measures how far
   * this tick moved from here.
   */
  public int prevX;
  public int prevY;
  /**
   * Where the actor stops while flag 10 is set.
   */
  public int targetX;
  public int targetY;
  /**
   * Pixels per tick, used for input movement, patrol, chase and corner sliding.
   */
  public int moveSpeed;
  public int velX;
  public int velY;
  
  /**
   * Ticks a patrolling monster has stayed hidden since it started a battle.
   */
  private int idleTicks = 0;
  /**
   * Patrol box; on the axis the actor does not patrol, min and max are equal.
   */
  private int patrolMinX;
  private int patrolMinY;
  private int patrolMaxX;
  private int patrolMaxY;
  /**
   * True while chasing the player, with the body box enlarged and speed 6; false while patrolling.
   */
  private boolean returning = true;
  private boolean horizontalPatrol = true;
  
  /**
   * Shared counter that gives each ice block set up by init its own bit in the current map's chest
   * flags.
   */
  public static int chestCount = 0;
  
  /**
   * True while the player overlaps a talker or an unopened ice block; set again every act call.
   */
  public boolean talking;
  
  public Actor2() {}
  
  /**
   * Builds an actor that only holds a sprite, hidden and not collidable. If the Animation
   * constructor throws, the exception is swallowed and sprite stays null.
   */
  public Actor2(String path, int index, boolean cached)
  {
    try
    {
      sprite = new Animation(path, index, cached);
    }
    catch (Exception e) {}
    collidable = false;
    visible = false;
  }
  
  public Actor2(StageScene stage)
  {
    this.stage = stage;
  }
  
  /**
   * Reads fields in a fixed order: short x, short y, byte depth, int flags, unsigned byte group,
   * unsigned byte animation, four shorts for the hit box, four for the body box, then a short
   * count followed by that many shorts.
   */
  public void load(DataInputStream is)
    throws IOException
  {
    posX = is.readShort();
    posY = is.readShort();
    depth = is.readByte();
    flags = is.readInt();
    
    flipH = ((flags & 0x1) != 0);
    flipV = ((flags & 0x2) != 0);
    collidable = ((flags & 0x4) != 0);
    visible = ((flags & 0x8) != 0);
    pingPong = ((flags & 0x40) != 0);
    fixedToScreen = ((flags & 0x80) != 0);
    
    // Read unsigned, so group and animation are each 0-255.
    groupId = (short)is.readUnsignedByte();
    animIndex = is.readUnsignedByte();
    
    hitBox = new short[4];
    hitBox[0] = is.readShort();
    hitBox[1] = is.readShort();
    hitBox[2] = is.readShort();
    // The stream holds a width; this turns it into the right edge. For example, left -8 and width
    // 16 give right 8.
    hitBox[2] = (short)(hitBox[0] + hitBox[2]);
    hitBox[3] = is.readShort();
    hitBox[3] = (short)(hitBox[1] + hitBox[3]);
    
    bodyBox = new short[4];
    bodyBox[0] = is.readShort();
    bodyBox[1] = is.readShort();
    bodyBox[2] = is.readShort();
    bodyBox[2] = (short)(bodyBox[0] + bodyBox[2]);
    bodyBox[3] = is.readShort();
    bodyBox[3] = (short)(bodyBox[1] + bodyBox[3]);
    
    // A count of 0 leaves params as it was (empty for a new actor); a negative count throws
    // NegativeArraySizeException.
    short count = is.readShort();
    if (count != 0)
    {
      params = new short[count];
      for (int i = 0; i < count; i++) {
        params[i] = is.readShort();
      }
    }
  }
  
  public Actor2 copy()
  {
    return copyOf(this);
  }
  
  /**
   * Reads only from source and ignores this. Stage and sprite are shared, and the three box and
   * param arrays are copied, so scaling boxes on the copy leaves the source unchanged. kind,
   * leader, history, targets, moveSpeed, prev positions, patrol state and talking keep their
   * defaults in the result.
   */
  public Actor2 copyOf(Actor2 source)
  {
    Actor2 result = new Actor2();
    
    result.stage = source.stage;
    result.groupId = source.groupId;
    result.sprite = source.sprite;
    result.animIndex = source.animIndex;
    result.prevAnimIndex = source.prevAnimIndex;
    result.frameIndex = source.frameIndex;
    result.frameId = source.frameId;
    result.frameTimer = source.frameTimer;
    result.looping = source.looping;
    result.animFinished = source.animFinished;
    result.depth = source.depth;
    result.layer = source.layer;
    result.flags = source.flags;
    result.flipH = source.flipH;
    result.flipV = source.flipV;
    result.visible = source.visible;
    result.collidable = source.collidable;
    result.onScreen = source.onScreen;
    result.pingPong = source.pingPong;
    result.fixedToScreen = source.fixedToScreen;
    result.posX = source.posX;
    result.posY = source.posY;
    result.velX = source.velX;
    result.velY = source.velY;
    
    result.hitBox = new short[source.hitBox.length];
    System.arraycopy(source.hitBox, 0, result.hitBox, 0, source.hitBox.length);
    
    result.bodyBox = new short[source.bodyBox.length];
    System.arraycopy(source.bodyBox, 0, result.bodyBox, 0, source.bodyBox.length);
    
    result.params = new short[source.params.length];
    System.arraycopy(source.params, 0, result.params, 0, source.params.length);
    
    return result;
  }
  
  /**
   * After this, hitBox, bodyBox and params are null, so any later hit test, update or getParam on
   * this actor throws NullPointerException.
   */
  public void dispose()
  {
    if (sprite != null) {
      sprite.release();
      sprite = null;
      Game.freeMemory(1);
    }
    
    hitBox = (bodyBox = (params = null));Game.freeMemory(1);
  }
  
  /**
   * Indexes 0, 1, 2, 3, 6 and 7 set only the matching boolean and leave the bit in flags
   * unchanged. 2 and 3 go through the setters, so clearing them raises events. Any other index
   * sets or clears that bit in flags; for example, setFlag(10, true) sets 0x400.
   */
  public void setFlag(int index, boolean value)
  {
    if (index == 0)
    {
      flipH = value;
    }
    else if (index == 1)
    {
      flipV = value;
    }
    else if (index == 2)
    {
      setCollidable(value);
    }
    else if (index == 3)
    {
      setVisible(value);
    }
    else if (index == 6)
    {
      pingPong = value;
    }
    else if (index == 7)
    {
      fixedToScreen = value;
    }
    else if (value) {
      // << binds tighter than ^, so the line below XORs (1 << index) with all ones, which is its
      // complement, and clears just that bit.
      flags |= 1 << index;
    } else {
      flags &= (1 << index ^ 0xFFFFFFFF);
    }
  }
  
  /**
   * Mirrors setFlag: the six mapped indexes read their booleans and all others read the bit in
   * flags.
   */
  public boolean getFlag(int index)
  {
    if (index == 0) {
      return flipH;
    }
    if (index == 1) {
      return flipV;
    }
    
    if (index == 2) {
      return collidable;
    }
    if (index == 3) {
      return visible;
    }
    
    if (index == 6) {
      return pingPong;
    }
    if (index == 7) {
      return fixedToScreen;
    }
    
    return (flags & 1 << index) != 0;
  }
  
  /**
   * Hiding outside a battle raises event 10 with group, kind and animation in registers C to E;
   * showing raises nothing.
   */
  public void setVisible(boolean b)
  {
    visible = b;
    
    if (!b)
    {
      if (BattleController.instance == null)
      {
        stage.registerC = groupId;
        stage.registerD = kind;
        stage.registerE = animIndex;
        stage.triggerEvent(10);
      }
    }
  }
  
  /**
   * Turning collision off outside a battle raises event 11 in the same way setVisible raises event
   * 10.
   */
  public void setCollidable(boolean b)
  {
    collidable = b;
    
    if (!b)
    {
      if (BattleController.instance == null)
      {
        stage.registerC = groupId;
        stage.registerD = kind;
        stage.registerE = animIndex;
        stage.triggerEvent(11);
      }
    }
  }
  
  public void setParam(int index, int value)
  {
    // An index past the end is ignored; a negative index throws.
    if (index >= params.length) return;
    // Cut to 16 bits, so 70000 is stored as 4464.
    params[index] = ((short)value);
  }
  
  /**
   * Gives -1 for an index past the end, which callers cannot tell apart from a stored -1.
   */
  public short getParam(int index)
  {
    if (index >= params.length) { return -1;
    }
    
    return params[index];
  }
  
  /**
   * Unless force is set, asking for the current animation does nothing, so callers can call this
   * every tick without restarting it.
   */
  public void setAnim(int anim, boolean force)
  {
    if ((!force) && (animIndex == anim)) return;
    prevAnimIndex = animIndex;
    animIndex = anim;
    frameIndex = 0;
    
    // A negative index keeps the old frameId.
    if (animIndex >= 0) {
      // An index past the row count only wraps for picking the first frame: with 10 rows, 13 shows
      // row 3's first frame, but animIndex stays 13, and advanceFrame will not advance it.
      if (animIndex < sprite.frames.length) {
        frameId = (sprite.frames[animIndex][0] & 0x3FF);
      } else
        frameId = (sprite.frames[(animIndex % sprite.frames.length)][0] & 0x3FF);
    }
    frameTimer = 0;
    animFinished = false;
  }
  
  /**
   * The frame wraps by the row length, so frame 7 of a 5-frame row becomes frame 2. animIndex must
   * be a valid row.
   */
  public void setFrame(int frame)
  {
    frameIndex = (frame % sprite.frames[animIndex].length);
    frameId = (sprite.frames[animIndex][frameIndex] & 0x3FF);
    frameTimer = 0;
  }
  
  /**
   * Forces a restart so that frameTimer and animFinished reset before jumping to the frame.
   */
  public void playAnim(int anim, int frame)
  {
    setAnim(anim, true);
    setFrame(frame);
  }
  
  /**
   * A frame entry 0x0C05 lasts (0x0C05 & 0xFFFF) >> 10 = 3 ticks and shows frameId 5. A duration
   * of 0 moves on every tick, because the timer is already at least 1.
   */
  public void advanceFrame()
  {
    frameTimer += 1;
    
    if ((sprite != null) && (animIndex < sprite.frames.length))
    {
      // the upper bits of a frame entry hold its duration in ticks
      if ((frameIndex < sprite.frames[animIndex].length) && (frameTimer >= (sprite.frames[animIndex][frameIndex] & 0xFFFF) >> 10))
      {
        frameIndex += 1;
        
        if (frameIndex >= sprite.frames[animIndex].length)
        {
          // Stays true even when looping, so it marks that at least one full pass has been played.
          animFinished = true;
          
          // Actors with bit 0x100 report the end of a pass as event 9, except during a battle.
          if (((flags & 0x100) != 0) && (BattleController.instance == null))
          {
            stage.registerC = groupId;
            stage.registerD = kind;
            stage.registerE = animIndex;
            stage.triggerEvent(9);
          }
          
          // Ping-pong actors stop colliding after one full pass; setCollidable also raises event
          // 11.
          if (pingPong) {
            if (animFinished) {
              setCollidable(false);
            }
          }
          
          if (looping) {
            frameIndex = 0;
          }
          else {
            // Steps back to the last valid frame so that the lookup below stays in bounds.
            frameIndex -= 1;
          }
        }
        frameId = (sprite.frames[animIndex][frameIndex] & 0x3FF);
        frameTimer = 0;
      }
    }
  }
  
  /**
   * Total ticks for one pass of the current row, using the same bits advanceFrame reads.
   */
  public int totalDuration()
  {
    int total = 0;
    for (int i = 0; i < sprite.frames[animIndex].length; i++) {
      total += (sprite.frames[animIndex][i] & 0xFFFF) >> 10;
    }
    return total;
  }
  
  public void draw(Graphics g, int screenX, int screenY)
  {
    int drawX = posX;
    int drawY = posY;
    
    // For world actors, the camera origin is taken away; posX 300 with screenX 240 draws at x 60.
    if (!fixedToScreen)
    {
      drawX = posX - screenX;
      drawY = posY - screenY;
    }
    
    sprite.draw(g, drawX, drawY, flipH, flipV, frameId);
  }
  
  /**
   * Allocates a new ring, puts the leader's current state in row 0, and snaps onto the leader. Row
   * 0's looping slot is not written, so it stays 0.
   */
  public void startFollowing(Actor2 leader)
  {
    this.leader = leader;
    
    history = new int[3][6];
    
    history[0][0] = leader.posX;
    history[0][1] = leader.posY;
    history[0][2] = leader.depth;
    history[0][3] = leader.layer;
    history[0][4] = leader.animIndex;
    looping = leader.looping;
    histHead = 0;
    // One row is filled, so the next two recordHistory calls fill rows 1 and 2 before replay
    // starts.
    histCount = 1;
    
    posX = leader.posX;
    posY = leader.posY;
    histTail = 0;
    
    depth = leader.depth;
    layer = leader.layer;
  }
  
  private void updateFollow()
  {
    switch (flightState)
    {
      // Coming back from flight (the follower is hidden), the follower reseeds on the leader and
      // takes the leader's animation modulo 8 to drop the flying offset.
      case 0:
        if (!visible)
        {
          visible = true;
          startFollowing(leader);
          setAnim(leader.animIndex % 8, true);
        }
        recordHistory();
        break;
      case 1:
        visible = true;
        recordHistory();
        break;
      // In flight, the follower stays on the leader's spot and copies depth and layer once, at the
      // moment it hides.
      case 2:
        posX = leader.posX;
        posY = leader.posY;
        if (visible)
        {
          depth = leader.depth;
          layer = leader.layer;
          visible = false;
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * Trace: seed head 0, count 1. The next calls write rows 1 and 2. After that, each call replays
   * row histTail, overwrites it with the leader's current state and moves histTail on, so the
   * follower stays about two recorded ticks behind.
   */
  private void recordHistory()
  {
    if (histCount < 3)
    {
      histHead = ((histHead + 1) % 3);
      history[histHead][0] = leader.posX;
      history[histHead][1] = leader.posY;
      history[histHead][2] = leader.depth;
      history[histHead][3] = leader.layer;
      history[histHead][4] = (leader.animIndex % 8);
      history[histHead][5] = (leader.looping ? 1 : 0);
      
      histCount += 1;
    }
    else
    {
      // Replays the oldest row before that row is overwritten.
      posX = history[histTail][0];
      posY = history[histTail][1];
      depth = history[histTail][2];
      layer = history[histTail][3];
      looping = (history[histTail][5] == 1);
      setAnim(history[histTail][4], false);
      
      velX = leader.velX;
      velY = leader.velY;
      
      // When the leader stands still, the ring is frozen and the follower stays on its replayed
      // row, so the spacing is kept for the next move.
      if ((leader.velX == 0) && (leader.velY == 0))
      {
        velX = 0;velY = 0;
        return;
      }
      
      // The row just replayed becomes the newest, so head always ends up one row behind the new
      // tail.
      histHead = histTail;
      history[histHead][0] = leader.posX;
      history[histHead][1] = leader.posY;
      history[histHead][2] = leader.depth;
      history[histHead][3] = leader.layer;
      history[histHead][4] = (leader.animIndex % 8);
      history[histHead][5] = (leader.looping ? 1 : 0);
      
      histTail = ((histTail + 1) % 3);
    }
  }
  
  public void update()
  {
    // Followers get all their movement from history replay, not from velocity.
    if (leader != null)
    {
      updateFollow();
      return;
    }
    
    // Saved before moving so that restorePos and the corner sliding can see this tick's step.
    prevX = posX;
    prevY = posY;
    
    posX += velX;
    posY += velY;
    
    // Keeps the selected actor's hit box inside the map. With hitBox left -8, right 7 and mapWidth
    // 640, posX stays in [8, 633].
    if (this == stage.selectedActor)
    {
      posX = TextUtil.clamp(posX, 0 - hitBox[0], stage.mapWidth - hitBox[2]);
      posY = TextUtil.clamp(posY, 0 - hitBox[1], stage.mapHeight - hitBox[3]);
    }
    
    // Moving to the target: an axis snaps once the remaining gap is no larger than one step. With
    // posX 98, target 100 and velX 4, the gap 2 snaps to 100.
    if (getFlag(10))
    {
      if (Math.abs(posX - targetX) <= Math.abs(velX)) {
        posX = targetX;
      }
      if (Math.abs(posY - targetY) <= Math.abs(velY)) {
        posY = targetY;
      }
      // Stops and clears flag 10 only when both axes have arrived.
      if ((posX == targetX) && (posY == targetY))
      {
        velX = 0;
        velY = 0;
        setFlag(10, false);
      }
    }
    
    // Screen-fixed actors are tested against (0, 0)-(viewWidth, viewHeight); others are tested
    // against the camera rectangle.
    if (fixedToScreen)
    {
      onScreen = (posX + hitBox[2] >= 0) && (posX + hitBox[0] <= stage.viewWidth) && (posY + hitBox[3] >= 0) && (posY + hitBox[1] <= stage.viewHeight);
    }
    else
    {
      onScreen = (posX + hitBox[2] >= stage.cameraX) && (posX + hitBox[0] <= stage.cameraX + stage.viewWidth) && (posY + hitBox[3] >= stage.cameraY) && (posY + hitBox[1] <= stage.cameraY + stage.viewHeight);
    }
  }
  
  /**
   * Takes back the last update move; blockParty uses it to stop party members walking into a
   * blocker.
   */
  public void restorePos()
  {
    posX = prevX;
    posY = prevY;
  }
  
  /**
   * Compares both hit boxes in map coordinates. With assumeCollidable true, the layer check is
   * skipped; otherwise, both actors must share a layer. Neither actor's collidable field is read
   * here.
   */
  public boolean hitTest(Actor2 other, boolean assumeCollidable)
  {
    if (other == null) return false;
    
    boolean hit = TextUtil.intersects(posX + hitBox[0], posY + hitBox[1], posX + hitBox[2], posY + hitBox[3], other.posX + other.hitBox[0], other.posY + other.hitBox[1], other.posX + other.hitBox[2], other.posY + other.hitBox[3]);
    
    if (assumeCollidable) return hit;
    return (layer == other.layer) && (hit);
  }
  
  /**
   * Compares this actor's body box with the other actor's hit box, so a wide body box senses the
   * player before they touch.
   */
  public boolean hitTestBody(Actor2 other, boolean assumeCollidable)
  {
    if (other == null) return false;
    boolean hit = TextUtil.intersects(posX + bodyBox[0], posY + bodyBox[1], posX + bodyBox[2], posY + bodyBox[3], other.posX + other.hitBox[0], other.posY + other.hitBox[1], other.posX + other.hitBox[2], other.posY + other.hitBox[3]);
    
    if (assumeCollidable) return hit;
    return (layer == other.layer) && (hit);
  }
  
  /**
   * Must run after load, because it writes hitBox[0..3] and reads params[0].
   */
  public void init()
  {
    // Bit 0x20 marks a party member: it is stored in the stage slot given by params[0] and gets
    // speed 8 and a fixed 16x15 hit box.
    if ((flags & 0x20) != 0)
    {
      stage.actorSlots[params[0]] = this;
      moveSpeed = 8;
      hitBox[0] = -8;hitBox[1] = -12;hitBox[2] = 7;hitBox[3] = 2;
    }
    // Takes its starting layer from the tiles under the hit box; if no layer tile is found, layer
    // stays unchanged.
    updateTerrainState();
    
    // Bit 0x800 marks a patrolling monster, with a fixed 64x64 body box. This check excludes the
    // ice-block and marker cases below.
    if ((flags & 0x800) != 0)
    {
      moveSpeed = 2;returning = false;resetPatrol();
      bodyBox[0] = -32;bodyBox[1] = -32;bodyBox[2] = 32;bodyBox[3] = 32;
    }
    else {
      if ((flags & 0x1000) != 0)
      {
        // << binds before &, so this tests this block's bit in the map's chest flags. Animation 5
        // shows the block as already opened, and openIceBlock treats any index of 5 or more as
        // empty.
        animIndex = (Game.chestFlags[Game.mapIndex] & 1 << chestCount) != 0 ? 5 : animIndex;
        
        // Keeps this block's bit index so that openIceBlock can mark it as opened.
        histHead = chestCount;
        chestCount += 1;
      }
      else if ((flags & 0x4000) != 0)
      {
        // The marker actor that showMarker moves around.
        StageScene.lastActor = this;
        pingPong = true;
      }
    }
  }
  
  /**
   * The selected actor only reads input. Every other actor checks contacts and then runs at most
   * one behaviour, tested in the order 0x800, 0x200, 0x1000, 0x2000, 0x8000, 0x10000.
   */
  public void act()
  {
    if (this == stage.selectedActor)
    {
      handleInput();
      return; }
    checkTouch();
    
    if ((flags & 0x800) != 0) {
      updateAi();
    } else if ((flags & 0x200) != 0) {
      blockParty();
    } else if ((flags & 0x1000) != 0) {
      openIceBlock();
    } else if ((flags & 0x2000) != 0) {
      talk();
    } else if ((flags & 0x8000) != 0) {
      save();
    } else if ((flags & 0x10000) != 0) {
      processTouch();
    }
  }
  
  /**
   * Pushes back the selected actor and up to two actors in its leader chain when they overlap this
   * blocker on the same layer. stage.selectedActor must not be null.
   */
  public void blockParty()
  {
    if (hitTest(stage.selectedActor, false)) {
      stage.selectedActor.restorePos();
    }
    
    if (stage.selectedActor.leader != null)
    {
      if (hitTest(stage.selectedActor.leader, false)) {
        stage.selectedActor.leader.restorePos();
      }
      
      if (stage.selectedActor.leader.leader != null)
      {
        if (hitTest(stage.selectedActor.leader.leader, false)) {
          stage.selectedActor.leader.leader.restorePos();
        }
      }
    }
  }
  
  /**
   * Contacts with the player, on any layer: hit box overlap raises event 4 and body box overlap
   * raises event 5, and both can fire in the same tick.
   */
  public void checkTouch()
  {
    if (hitTest(stage.selectedActor, true))
    {
      stage.registerC = groupId;
      stage.registerD = kind;
      stage.registerE = animIndex;
      stage.triggerEvent(4);
    }
    
    if (hitTestBody(stage.selectedActor, true))
    {
      stage.registerC = groupId;
      stage.registerD = kind;
      stage.registerE = animIndex;
      stage.triggerEvent(5);
    }
    
    // Actors with bit 0x100 also test the first visibleCount active actors that are collidable and
    // also have 0x100, putting the other actor's group, kind and animation into registers F to H
    // for events 6 and 7.
    if ((flags & 0x100) != 0)
    {
      for (int i = 0; i < stage.visibleCount; i++)
      {
        if ((stage.activeActors[i] != null) && (stage.activeActors[i].collidable) && ((stage.activeActors[i].flags & 0x100) != 0) && (stage.activeActors[i] != this))
        {
          if (hitTest(stage.activeActors[i], true))
          {
            stage.registerC = groupId;
            stage.registerD = kind;
            stage.registerE = animIndex;
            stage.registerF = stage.activeActors[i].groupId;
            stage.registerG = stage.activeActors[i].kind;
            stage.registerH = stage.activeActors[i].animIndex;
            stage.triggerEvent(6);
          }
          
          if (hitTestBody(stage.activeActors[i], true))
          {
            stage.registerC = groupId;
            stage.registerD = kind;
            stage.registerE = animIndex;
            stage.registerF = stage.activeActors[i].groupId;
            stage.registerG = stage.activeActors[i].kind;
            stage.registerH = stage.activeActors[i].animIndex;
            stage.triggerEvent(7);
          }
        }
      }
    }
  }
  
  public void updateAi()
  {
    // A hidden monster stands still and counts ticks. After 200 ticks it comes back only if
    // params[0] is 1; otherwise it stays hidden. params needs at least one entry.
    if (!visible)
    {
      velX = 0;velY = 0;
      idleTicks += 1;
      
      if ((idleTicks >= 200) && (params[0] == 1)) visible = true;
      return;
    }
    
    // During patrol, clamping lands an overshoot exactly on a bound, so the equality test for
    // bouncing below can match.
    if (!returning)
    {
      posX = TextUtil.clamp(posX, patrolMinX, patrolMaxX);
      posY = TextUtil.clamp(posY, patrolMinY, patrolMaxY);
    }
    
    // Also uses the velocity to pick which side to push out from.
    resolveTileCollision();
    
    // Same-layer contact starts a battle. params[0] is the respawn switch, so the monster id is
    // taken from the entries after it, and it needs at least two entries.
    if (visible && (hitTest(stage.selectedActor, false)) && (params.length >= 2))
    {
      idleTicks = 0;
      
      visible = false;
      
      short monsterId = params[TextUtil.random(1, params.length - 1)];
      
      GameUi.playBannerAnimation(Game.graphics, 5, 0);
      GameUi.drawLoadingScreen(5);
      
      BattleController battle = new BattleController();
      
      // A battle result of 2 switches to scene 0.
      if (2 == battle.runBattle(monsterId, 1, 0))
        Game.changeScene(0, -1, -1, -1);
      
      return;
    }
    
    // Body box contact on the same layer starts a chase: the box grows to 1.5 times its size and
    // the speed rises to 6, once per change of mode.
    if (hitTestBody(stage.selectedActor, false))
    {
      if (!returning)
      {
        returning = true;scaleBoxUp();
        moveSpeed = 6;
      }
      
      // Passes the offset from the player to this actor; setVelocityToward flips the signs, so the
      // monster moves toward the player.
      setVelocityToward(posX - stage.selectedActor.posX, posY - stage.selectedActor.posY);
    }
    else
    {
      // Losing contact shrinks the box back, drops the speed to 2 and sets up a new patrol around
      // the current spot.
      if (returning)
      {
        returning = false;scaleBoxDown();
        moveSpeed = 2;resetPatrol();
      }
      
      // Reverses only when the patrolled coordinate is exactly on a bound.
      if (horizontalPatrol)
      {
        if ((posX == patrolMinX) || (posX == patrolMaxX)) velX *= -1;
      }
      else if ((posY == patrolMinY) || (posY == patrolMaxY)) velY *= -1;
    }
  }
  
  /**
   * Picks an axis at random and a half-width from TextUtil.random(16, 24). The other axis is
   * pinned to its current value, and the direction is random at moveSpeed.
   */
  private void resetPatrol()
  {
    horizontalPatrol = (TextUtil.random(0, 1) == 0);
    
    int range = TextUtil.random(16, 24);
    
    if (horizontalPatrol)
    {
      // For example, posX 100 with range 20 patrols from 80 to 120 while y stays fixed.
      patrolMinY = (patrolMaxY = posY);
      patrolMinX = (posX - range);
      patrolMaxX = (posX + range);
      
      velX = ((TextUtil.random(0, 1) == 0 ? 1 : -1) * moveSpeed);velY = 0;
    }
    else
    {
      patrolMinX = (patrolMaxX = posX);
      patrolMinY = (posY - range);
      patrolMaxY = (posY + range);
      
      velY = ((TextUtil.random(0, 1) == 0 ? 1 : -1) * moveSpeed);velX = 0;
    }
  }
  
  /**
   * Splits moveSpeed between the axes in proportion to the distance along each axis. For moveSpeed
   * 6, dx 30 and dy -10: weightX = 180/40 = 4, weightY = 2, so velX is -4 and velY is +2.
   */
  private void setVelocityToward(int dx, int dy)
  {
    int distX = Math.abs(dx);
    int distY = Math.abs(dy);
    
    int weightX = moveSpeed;
    int weightY = moveSpeed;
    
    // At zero distance, both axes get the full speed with a positive sign, so the actor moves
    // diagonally toward +x and +y.
    if ((distX == 0) && (distY == 0))
    {
      weightX = moveSpeed;weightY = moveSpeed;
    }
    else
    {
      weightX = moveSpeed * distX / (distX + distY);
      weightY = moveSpeed - weightX;
    }
    
    velX = ((dx > 0 ? -1 : 1) * weightX);
    velY = ((dy > 0 ? -1 : 1) * weightY);
  }
  
  /**
   * Times 3 and then divided by 2 with truncation, so -32 becomes -48 and 32 becomes 48.
   */
  private void scaleBoxUp()
  {
    bodyBox[0] = ((short)(bodyBox[0] * 3));
    bodyBox[1] = ((short)(bodyBox[1] * 3));
    bodyBox[2] = ((short)(bodyBox[2] * 3));
    bodyBox[3] = ((short)(bodyBox[3] * 3));
    
    bodyBox[0] = ((short)(bodyBox[0] / 2));
    bodyBox[1] = ((short)(bodyBox[1] / 2));
    bodyBox[2] = ((short)(bodyBox[2] / 2));
    bodyBox[3] = ((short)(bodyBox[3] / 2));
  }
  
  /**
   * Undoes scaleBoxUp: 48 times 2 divided by 3 gives 32. Odd sizes do not come back exactly; 5
   * goes to 7 and then back to 4.
   */
  private void scaleBoxDown()
  {
    bodyBox[0] = ((short)(bodyBox[0] * 2));
    bodyBox[1] = ((short)(bodyBox[1] * 2));
    bodyBox[2] = ((short)(bodyBox[2] * 2));
    bodyBox[3] = ((short)(bodyBox[3] * 2));
    
    bodyBox[0] = ((short)(bodyBox[0] / 3));
    bodyBox[1] = ((short)(bodyBox[1] / 3));
    bodyBox[2] = ((short)(bodyBox[2] / 3));
    bodyBox[3] = ((short)(bodyBox[3] / 3));
  }
  
  public void openIceBlock()
  {
    if (hitTest(stage.selectedActor, true))
    {
      // Animation 11 is the opened look, which shows no prompt.
      if (animIndex != 11) {
        talking = true;
      }
      
      if (Screen.isKeyPressed(Screen.K_FIRE))
      {
        // Picks the party member who gets a level if the reward kind is 2.
        int memberIndex = TextUtil.random(0, Game.team.memberCount - 1);
        if ((Game.team.memberCount == 2) && (Game.characters[1].unitType == 2)) {
          memberIndex = 2;
        }
        talking = false;
        
        // Animation indexes below 5 mean unopened (see init).
        if (animIndex < 5)
        {
          // params[1] picks the unit whose title and description are shown before the purchase
          // prompt.
          UnitData[] items = UnitData2.loadAllUnits();
          GameUi.showTextPage(params[0], items[params[1]].title + '|' + items[params[1]].description);
          
          // opening costs 1000 gold
          if (GameUi.runConfirm(Game.graphics, "\u6b64\u51b0\u575a\u56fa\u65e0\u6bd4\uff0c\u552f\u6709\u9047\u94b1\u5219\u5316\uff0c\u9700\u89811000\u91d1\u7838\u5f00\u6b64\u51b0"))
          {
            // Not enough gold goes to the shop and leaves the block closed.
            if (Game.team.gold < 1000)
            {
              GameUi.buyItem(Game.graphics, 1);
              return;
            }
            Game.team.gold -= 1000;
            Game.iceBroken += 1;
            
            // The first and the 30th block broken each unlock an achievement with gold and item
            // 18.
            if (Game.iceBroken == 1)
            {
              Game.achievements[3] = true;
              Game.achievementCount += 1;
              Game.team.gold += 300;
              Game.team.addItem(18, 1);
              GameUi.drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u51fb\u788e\u795e\u51b0\u3002\u5956\u52b1300\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39", 10, 1);
            }
            else if (Game.iceBroken == 30)
            {
              Game.achievements[11] = true;
              Game.achievementCount += 1;
              Game.team.gold += 1500;
              Game.team.addItem(18, 1);
              GameUi.drawTextBox(Game.graphics, "\u5b8c\u6210\u6210\u5c31\u8d22\u795e\u3002\u5956\u52b11500\u91d1\u5e01\uff0c\u4e00\u4e2a\u91d1\u4e39", 10, 1);
            }
            
            // params[0] chooses the reward: 0, 1, 3 and 4 add the equipment given by params[1],
            // and 2 raises the chosen member's level.
            if (params[0] == 0)
            {
              Game.team.addEquipment(params[1], 1);
            }
            else if (params[0] == 1)
            {
              Game.team.addEquipment(params[1], 1);
            }
            else if (params[0] == 2)
            {
              Game.characters[memberIndex].level += 1;
              Game.characters[memberIndex].levelUp(1);
              Game.characters[memberIndex].refresh();
              Game.characters[memberIndex].apply();
            }
            else if (params[0] == 3)
            {
              Game.team.addEquipment(params[1], 1);
            }
            else if (params[0] == 4)
            {
              Game.team.addEquipment(params[1], 1);
            }
            
            setAnim(11, false);
            // Sets this block's chest bit so that init shows it as opened on a later visit.
            Game.chestFlags[Game.mapIndex] |= 1 << histHead;
            
            StringBuffer buffer = new StringBuffer();
            if (params[0] == 2)
            {
              buffer.append("\u4ed9\u4e66\u795e\u5947|" + Game.characters[memberIndex].name + "\u664b\u5347\u4e00\u7ea7");
            }
            else
            {
              buffer.append("\u83b7\u5f97: ");
              buffer.append(UnitData2.strings0[params[1]][0]);
            }
            GameUi.drawTextBox(Game.graphics, buffer.toString(), 15, 1);
            // Marks progress as unsaved.
            Game.saved = false;
          }
          else
          {
            GameUi.buyItem(Game.graphics, 1);
          }
        }
        else
        {
          // Blocks at animation 5 or above only show a fixed message.
          GameUi.drawTextBox(Game.graphics, "\u522b\u627e\u4e86\uff0c\u5df2\u7ecf\u4ec0\u4e48\u90fd\u6ca1\u6709\u4e86", 15, 1);
        }
      }
      else
      {
        talking = true;
      }
    }
    else
    {
      talking = false;
    }
  }
  
  /**
   * Shows a prompt while the player overlaps on any layer; fire shows a random passer-by line.
   * Game.passerbyLines must not be empty.
   */
  public void talk()
  {
    if (hitTest(stage.selectedActor, true))
    {
      talking = true;
      
      if (Screen.isKeyPressed(Screen.K_FIRE))
      {
        talking = false;
        
        int i = TextUtil.random(0, Game.passerbyLines.length - 1);
        
        Game.stageScene.showDialog(0, 0, "\u8DEF  \u4EBA", Game.passerbyLines[i]);
      }
    }
    else
    {
      talking = false;
    }
  }
  
  /**
   * Needs same-layer contact. It puts the marker above the save point, and on confirm plus a yes
   * answer writes record 1 and reports success when the result is 0 or more.
   */
  public void save()
  {
    if (hitTest(stage.selectedActor, false))
    {
      showMarker(0);
      
      if ((Screen.isConfirmPressed()) && (GameUi.showScrollableText(Game.graphics, "\u662f\u5426\u786e\u5b9a\u8981\u5b58\u6863?", true)))
      {
        GameUi.drawTextBox(Game.graphics, Game.saveRecord(1) >= 0 ? "\u5b58\u6863\u5b8c\u6210!" : "\u653e\u5f03\u5b58\u6863!", 10, 1);
      }
    }
  }
  
  /**
   * Shown only while the player's hit box overlaps. Outside a battle, every act call without
   * overlap raises event 10 again.
   */
  public void processTouch()
  {
    setVisible(hitTest(stage.selectedActor, true));
  }
  
  /**
   * Moves the shared StageScene.lastActor 50 px above this actor and shows it; an actor with bit
   * 0x4000 must have run init first, or this throws NullPointerException.
   */
  public void showMarker(int actorAnim)
  {
    StageScene.lastActor.depth = 2;
    StageScene.lastActor.posX = posX;StageScene.lastActor.posY = (posY - 50);
    StageScene.lastActor.setAnim(actorAnim, true);
    StageScene.lastActor.collidable = true;StageScene.lastActor.visible = true;
    StageScene.lastActor.looping = true;
  }
  
  public void handleInput()
  {
    // Must run before velocity is reset, because it reads last tick's velocity signs to choose
    // which sides to push out from.
    resolveTileCollision();
    velX = 0;velY = 0;
    
    // Only one direction per tick, checked in the order up, down, left, right. Ground walking uses
    // animations 4-7 and layer 8 (flight) uses 8-11.
    if ((Screen.isKeyPressed(Screen.K_UP)) || (Screen.isHeld(Screen.K_UP)))
    {
      velX = 0;velY = (-moveSpeed);
      looping = true;
      
      if (layer == 8)
      {
        setAnim(8, false);
      }
      else
      {
        setAnim(4, false);
      }
    }
    else if ((Screen.isKeyPressed(Screen.K_DOWN)) || (Screen.isHeld(Screen.K_DOWN)))
    {
      velX = 0;velY = moveSpeed;
      looping = true;
      
      if (layer == 8)
      {
        setAnim(9, false);
      }
      else
      {
        setAnim(5, false);
      }
    }
    else if ((Screen.isKeyPressed(Screen.K_LEFT)) || (Screen.isHeld(Screen.K_LEFT)))
    {
      velX = (-moveSpeed);velY = 0;
      looping = true;
      
      if (layer == 8)
      {
        setAnim(10, false);
      }
      else
      {
        setAnim(6, false);
      }
    }
    else if ((Screen.isKeyPressed(Screen.K_RIGHT)) || (Screen.isHeld(Screen.K_RIGHT)))
    {
      velX = moveSpeed;velY = 0;
      looping = true;
      
      if (layer == 8)
      {
        setAnim(11, false);
      }
      else
      {
        setAnim(7, false);
      }
    }
    else
    {
      // Settles to a standing animation: walking 7 becomes 0 + 3 = 3, while the flying indexes
      // 8-11 map to themselves.
      setAnim((animIndex >> 3 << 3) + animIndex % 4, false);
      
      if (Screen.isKeyPressed(Screen.K_NUM9))
      {
        toggleFlight();
      }
      else if ((Screen.isKeyPressed(Screen.K_NUM7)) && (Game.hint.length() > 0) && (Game.stageScene == Game.scenes[0]))
      {
        // Key 7 shows the hint only when there is one and the current scene is scenes[0].
        GameUi.drawIconText(Game.graphics, null, StageScene.title, 0, 0, Screen.height, 34, false);
        
        stage.showDialog(-1, Game.stageScene, "土地老儿", "@提示：" + Game.hint);
      }
    }
  }
  
  /**
   * Takes off from state 0 into flight; landing needs a layer tile under the hit box, otherwise
   * the actor stays airborne.
   */
  public void toggleFlight()
  {
    // Nothing happens on stages where canFly is false.
    if (!stage.canFly()) { return;
    }
    
    if (flightState == 0)
    {
      flightState = 2;
      
      // Layer 8 makes resolveTileCollision skip walls.
      layer = 8;
      
      depth = 2;
      
      // The actor in slot 0 changes to the flying animation, 8 above this actor's current one.
      Actor2 leader = stage.actorSlots[0];
      leader.setAnim(animIndex + 8, false);
      Game.achieve(1, "御剑飞行", 300);
    }
    else if (updateTerrainState())
    {
      // updateTerrainState has already set the landing layer.
      flightState = 0;
      
      depth = 1;
      
      Actor2 leader = stage.actorSlots[0];
      // Wraps by the row count: 11 with 16 rows gives (11 - 8 + 16) % 16 = 3.
      leader.setAnim((animIndex - 8 + sprite.frames.length) % sprite.frames.length, false);
      
      stage.syncFollow(); }
  }
  
  /**
   * Scans the cells under the hit box, column by column, top to bottom.
   */
  private int getTileUnder() {
    // With no collision map it returns 8, which updateTerrainState reads as layer 0.
    if ((stage.tileMap == null) || (stage.tileMap.collision == null)) { return 8;
    }
    int hbLeft = posX + hitBox[0];
    int hbRight = posX + hitBox[2];
    int hbTop = posY + hitBox[1];
    int hbBottom = posY + hitBox[3];
    
    // Integer division truncates toward zero; the clamps below then keep negative or past-edge
    // cells inside the map.
    int cellLeft = hbLeft / stage.tileMap.tileWidth;
    int cellTop = hbTop / stage.tileMap.tileHeight;
    int cellRight = hbRight / stage.tileMap.tileWidth;
    int cellBottom = hbBottom / stage.tileMap.tileHeight;
    byte tileUnder = -1;
    
    cellLeft = TextUtil.clamp(cellLeft, 0, stage.tileMap.columns - 1);
    cellRight = TextUtil.clamp(cellRight, 0, stage.tileMap.columns - 1);
    cellTop = TextUtil.clamp(cellTop, 0, stage.tileMap.rows - 1);
    cellBottom = TextUtil.clamp(cellBottom, 0, stage.tileMap.rows - 1);
    
    for (int col = cellLeft; col <= cellRight; col++)
    {
      for (int row = cellTop; row <= cellBottom; row++)
      {
        tileUnder = stage.tileMap.collision.cells[(row * stage.tileMap.columns + col)];
        
        // Any blocking cell (0) wins at once; otherwise the result is the last cell scanned, the
        // bottom-right one.
        if (tileUnder == 0)
        {
          return tileUnder;
        }
      }
    }
    
    return tileUnder;
  }
  
  /**
   * Returns true and sets layer for tiles 4-7 or 8 and above: tile 9 gives layer 2 and tile 5
   * gives layer 2. Tiles below 4, including 0 and negative bytes, return false and leave layer
   * unchanged.
   */
  public boolean updateTerrainState()
  {
    int tileUnder = getTileUnder();
    
    if (tileUnder >= 8)
    {
      layer = ((tileUnder - 8) * 2);
      return true;
    }
    if (tileUnder >= 4)
    {
      layer = ((tileUnder - 4) * 2);
      return true;
    }
    
    return false;
  }
  
  public void resolveTileCollision()
  {
    // Flying actors pass through all tiles.
    if (layer == 8)
    {
      return;
    }
    int hbLeft = posX + hitBox[0];
    int hbRight = posX + hitBox[2];
    int hbTop = posY + hitBox[1];
    int hbBottom = posY + hitBox[3];
    
    // Truncating division turns hit box edges into cell indexes; for example, an edge at x 79 with
    // 16-px tiles is column 4.
    int cellLeft = hbLeft / stage.tileMap.tileWidth;
    int cellTop = hbTop / stage.tileMap.tileHeight;
    int cellRight = hbRight / stage.tileMap.tileWidth;
    int cellBottom = hbBottom / stage.tileMap.tileHeight;
    
    cellLeft = TextUtil.clamp(cellLeft, 0, stage.tileMap.columns - 1);
    cellRight = TextUtil.clamp(cellRight, 0, stage.tileMap.columns - 1);
    cellTop = TextUtil.clamp(cellTop, 0, stage.tileMap.rows - 1);
    cellBottom = TextUtil.clamp(cellBottom, 0, stage.tileMap.rows - 1);
    
    // tiles 4 and 5 switch the walking layer
    boolean layerFound = false;
    for (int col = cellLeft; col <= cellRight; col++)
    {
      for (int row = cellTop; row <= cellBottom; row++)
      {
        byte tile = stage.tileMap.collision.cells[row * stage.tileMap.columns + col];
        if ((tile >= 4) && (tile <= 5))
        {
          // Means (tile - 4) << 1, so tile 4 gives layer 0 and tile 5 gives layer 2; the first one
          // found, column by column, wins.
          layer = tile - 4 << 1;
          layerFound = true;
          break;
        }
      }
      if (layerFound)
      {
        break;
      }
    }
    
    // blocked sides: 1 top, 2 bottom, 4 left, 8 right
    int blocked = 0;
    for (int col = cellLeft; col <= cellRight; col++)
    {
      for (int row = cellTop; row <= cellBottom; row++)
      {
        // Only the low six bits decide blocking; the corner tests below compare the raw byte.
        int tile = stage.tileMap.collision.cells[row * stage.tileMap.columns + col] & 0x3F;
        // Tile 0 blocks on every layer, tile 9 only on layer 0 and tile 8 only on layer 2.
        if ((tile == 0) || ((layer == 0) && (tile == 9)) || ((layer == 2) && (tile == 8)))
        {
          // Moving left into the leftmost column puts the hit box's left edge at the start of the
          // next column: with 16-px tiles, hitBox[0] of -8 and col 3, posX is 72 and the edge is
          // at 64.
          if ((col == cellLeft) && (velX < 0))
          {
            posX = (col + 1) * stage.tileMap.tileWidth - hitBox[0];
            blocked |= 4;
          }
          // Moving right leaves the right edge one pixel before the blocking column: with col 5
          // and hitBox[2] of 7, posX is 72 and the edge is at 79.
          if ((col == cellRight) && (velX > 0))
          {
            posX = col * stage.tileMap.tileWidth - hitBox[2] - 1;
            blocked |= 8;
          }
          if ((row == cellTop) && (velY < 0))
          {
            posY = (row + 1) * stage.tileMap.tileHeight - hitBox[1];
            blocked |= 1;
          }
          if ((row == cellBottom) && (velY > 0))
          {
            posY = row * stage.tileMap.tileHeight - hitBox[3] - 1;
            blocked |= 2;
          }
        }
      }
    }
    
    // slide around a blocking corner when the neighbouring cell is free
    if ((blocked & 4) != 0)
    {
      // A corner counts as open when it is -1 or is the passable tile for this layer (8 on layer
      // 0, 9 on layer 2); only one slide happens per call, tested in the order left, right, top,
      // bottom.
      byte corner = stage.tileMap.collision.cells[cellTop * stage.tileMap.columns + cellLeft];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        // Slides by the part of this tick's step that was lost to the wall; with speed 8 and no
        // horizontal progress, that is 8 px.
        posY -= moveSpeed - Math.abs(posX - prevX);
        // The actor cannot rise above the point where its bottom edge sits on the last pixel row
        // of cellTop.
        posY = Math.max((cellTop + 1) * stage.tileMap.tileHeight - hitBox[3] - 1, posY);
        return;
      }
      corner = stage.tileMap.collision.cells[cellBottom * stage.tileMap.columns + cellLeft];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        posY += moveSpeed - Math.abs(posX - prevX);
        posY = Math.min(cellBottom * stage.tileMap.tileHeight - hitBox[1] + 1, posY);
        return;
      }
    }
    // Same slide as the left-hand case, for a wall on the right.
    if ((blocked & 8) != 0)
    {
      byte corner = stage.tileMap.collision.cells[cellTop * stage.tileMap.columns + cellRight];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        posY -= moveSpeed - Math.abs(posX - prevX);
        posY = Math.max((cellTop + 1) * stage.tileMap.tileHeight - hitBox[3] - 1, posY);
        return;
      }
      corner = stage.tileMap.collision.cells[cellBottom * stage.tileMap.columns + cellRight];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        posY += moveSpeed - Math.abs(posX - prevX);
        posY = Math.min(cellBottom * stage.tileMap.tileHeight - hitBox[1] + 1, posY);
        return;
      }
    }
    if ((blocked & 1) != 0)
    {
      byte corner = stage.tileMap.collision.cells[cellTop * stage.tileMap.columns + cellLeft];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        // A vertical block slides sideways by the vertical step that was lost, clamped in the same
        // way on x.
        posX -= moveSpeed - Math.abs(posY - prevY);
        posX = Math.max(posX, (cellLeft + 1) * stage.tileMap.tileWidth - hitBox[2] - 1);
        return;
      }
      corner = stage.tileMap.collision.cells[cellTop * stage.tileMap.columns + cellRight];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        posX += moveSpeed - Math.abs(posY - prevY);
        posX = Math.min(posX, cellRight * stage.tileMap.tileWidth - hitBox[0] + 1);
        return;
      }
    }
    if ((blocked & 2) != 0)
    {
      byte corner = stage.tileMap.collision.cells[cellBottom * stage.tileMap.columns + cellLeft];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        posX -= moveSpeed - Math.abs(posY - prevY);
        posX = Math.max(posX, (cellLeft + 1) * stage.tileMap.tileWidth - hitBox[2] - 1);
        return;
      }
      corner = stage.tileMap.collision.cells[cellBottom * stage.tileMap.columns + cellRight];
      if ((corner == -1) || ((layer == 0) && (corner == 8)) || ((layer == 2) && (corner == 9)))
      {
        posX += moveSpeed - Math.abs(posY - prevY);
        posX = Math.min(posX, cellRight * stage.tileMap.tileWidth - hitBox[0] + 1);
        return;
      }
    }
  }
  
  /**
   * Sets position, ping-pong and looping, and the actor always ends up collidable and visible;
   * force controls whether the same animation restarts.
   */
  public void reset(int animIndex, boolean force, boolean pingPong, boolean looping, boolean visible, int posX, int posY)
  {
    setAnim(animIndex, force);
    this.pingPong = pingPong;
    this.looping = looping;
    this.posX = posX;
    this.posY = posY;
    this.collidable = true;
    this.visible = true;
  }
}
