/*
 * Keeps the state and rules of a puzzle on a 10 by 10 grid of coloured Block cells, with four
 * panels, one per travel direction, that each hold a three-deep stack of colours for every row or
 * column. FeelArrowAndPosition aims a block from a panel slot, updateSingleBlock steps it onto the
 * board, and ChangePanelState shifts that slot's stack and refills it from the futureBlocks queue.
 * Clear removes and scores same-colour groups. SlideNext moves directed blocks one direction at a
 * time and pushes those leaving the grid back into a panel. CheckWinLose reports an empty or
 * unreachable board, every level change after construction rebuilds through ResetLevel and
 * GetLevel, and RememberWorld and RestoreWorld keep one snapshot.
 */
package com.obriro.blocks;

import java.util.Iterator;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class World {
    public boolean gameOver = false;
    public int score = 0;

    /**
     * Upcoming panel colours: GetNextBlock appends a random colour and returns the head, so the
     * length stays at what GenerateFuture or RestoreWorld left, two in normal use.
     */
    Queue<Integer> futureBlocks = new LinkedBlockingQueue<Integer>();
    /**
     * Indexed [panel][slot][depth], where depth 0 is the front colour that ChangePanelState
     * consumes and PutToNextPanel pushes in front of; panels 0 and 2 have a slot per column and
     * panels 1 and 3 one per row, as FeelArrowAndPosition indexes them.
     */
    public int[][][] nextBlocks = new int[NEXT_BLOCK_PANEL][NEXT_BLOCK_PANEL_WIDTH][NEXT_BLOCK_PANEL_HEIGHT];
    /**
     * Indexed [x][y] with x the column and y the row, null meaning empty; Down and Up change y,
     * Left and Right change x.
     */
    public Block[][] fields = new Block[WORLD_WIDTH][WORLD_HEIGHT];

    public static final int WORLD_WIDTH = 10;
    public static final int WORLD_HEIGHT = 10;
    public static final int NEXT_BLOCK_PANEL = 4;
    public static final int NEXT_BLOCK_PANEL_WIDTH = 10;
    public static final int NEXT_BLOCK_PANEL_HEIGHT = 3;
    static final int SCORE_INCREMENT = 10;
    static final float TICK_INITIAL = 0.5f;
    /**
     * Static, so tick is shared by every World instance.
     */
    static float tick = TICK_INITIAL;
    static final float TICK_DECREMENT = 0.05f;

    /**
     * Snapshot written by RememberWorld and read back by RestoreWorld.
     */
    Queue<Integer> futureBlocks_back = new LinkedBlockingQueue<Integer>();
    public int[][][] nextBlocks_back = new int[NEXT_BLOCK_PANEL][NEXT_BLOCK_PANEL_WIDTH][NEXT_BLOCK_PANEL_HEIGHT];
    public Block[][] fields_back = new Block[WORLD_WIDTH][WORLD_HEIGHT];
    /**
     * Per-colour count of cells removed in one Clear call, indexed by colour and zeroed again
     * before Clear returns; its 10 entries cover the most colours IncraseComplexity allows.
     */
    int[] sameColor = new int[10];
    /**
     * level adds level - 1 random blocks to the layout; hardLevel is the number of colours, so
     * each random colour lies in 0 .. hardLevel - 1 and hardLevel must be positive for nextInt.
     */
    int level = 1;
    int hardLevel = 5;
    Random random = new Random();
    float tickTime = 0;
    int iterationCount = 0;
    /**
     * slideDirection picks the only direction SlideNext moves on a call, and countNoMove counts
     * its calls in a row that moved nothing.
     */
    int slideDirection = 0;
    int countNoMove = 0;

    public World(int level, int hardLevel) {
        for(int i = 0; i < 10; i++){
            sameColor[i] = 0;
        }

        this.level = level;
        this.hardLevel = hardLevel;

        // All three generators draw with the hardLevel just set, and RememberWorld runs last so
        // the first snapshot holds the finished level and the filled queue.
        GenerateNextBlocks();
        GenerateLevel();
        GenerateFuture();

        RememberWorld();
    }

    public void GetLevel(int level, int hardLevel) {
        this.level = level;
        this.hardLevel = hardLevel;

        // The board must be emptied first, because GenerateLevel writes only its own cells and its
        // random placement treats any leftover block as occupied.
        ClearFields();
        GenerateNextBlocks();
        GenerateLevel();

        RememberWorld();
    }

    public void ResetLevel()
    {

        // Redraws the panel colours and the extra random blocks, while the basePos cells come back
        // with the same colours; score is left as it is.
        GetLevel(level, hardLevel);

    }

    /**
     * Seeds the two-entry preview queue. Only the constructor and ReduceComplexity call this, so
     * the queue otherwise carries over across GetLevel and ResetLevel.
     */
    private void GenerateFuture() {
        for (int i = 0; i < 2; i++) {
            futureBlocks.add(random.nextInt(hardLevel));
        }
    }

    private void GenerateLevel() {
        // Example: hardLevel 5 and level 3 give 7 blocks, one of each colour 0 to 4 at fixed cells
        // around the centre and 2 of random colour at random empty cells. basePos has 10 entries,
        // so hardLevel may not exceed 10.
        int needFixedBlocks = (hardLevel + (level - 1));
        int[] blocksType = new int[needFixedBlocks];
        int[][] basePos = {{6, 5}, {5, 6}, {4, 6}, {3, 5}, {3, 4}, {4, 3}, {5, 3}, {6, 4}, {5, 4}, {4, 5}};
        for (int i = 0; i < hardLevel; i++) {
            blocksType[i] = i;
            fields[basePos[i][0]][basePos[i][1]] = new Block(blocksType[i]);
        }
        for (int i = hardLevel; i < needFixedBlocks; i++) {
            blocksType[i] = random.nextInt(hardLevel);
            int y;

            int x;
            do {
                // Draws a cell index 0 to 99 and retries on occupied cells, so at least one cell
                // must be empty; LevelUp's bound keeps needFixedBlocks at 99 or less. Example: pos
                // 47 gives x 7, y 4.
                int pos = random.nextInt(100);
                x = pos % WORLD_WIDTH;
                y = pos / WORLD_WIDTH;
            } while (fields[x][y] != null);

            fields[x][y] = new Block(blocksType[i]);
        }
    }

    private void ClearFields() {
        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                fields[i][j] = null;
            }
        }
    }

    private void GenerateNextBlocks() {
        for (int i = 0; i < NEXT_BLOCK_PANEL; i++) {
            for (int j = 0; j < NEXT_BLOCK_PANEL_WIDTH; j++) {
                for (int n = 0; n < NEXT_BLOCK_PANEL_HEIGHT; n++) {
                    // Every slot of every panel gets an independent random colour, replacing
                    // whatever it held.
                    nextBlocks[i][j][n] = random.nextInt(hardLevel);
                }
            }
        }
    }

    public void update(float deltaTime) {
        tickTime += deltaTime;
        // Removes whole ticks until tickTime is at most tick. Example with tick 0.5: tickTime 0.3
        // plus 0.9 is 1.2, then 0.7, then 0.2.
        while (tickTime > tick) {
            tickTime -= tick;
        }
    }

    public int GetFreeCelsCount() {
        int fcc = 0;

        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                if (fields[i][j] == null) {
                    fcc++;
                }
            }
        }

        return fcc;
    }

    /**
     * Finds where a block shot from slot blockNumber of panel panelNumber would stop: panel 0
     * travels down a column, 1 left along a row, 2 up a column, 3 right along a row. Each scan
     * starts at the panel's side and stops one cell before the first occupied cell.
     */
    public void FeelArrowAndPosition(SelectedBlock sb) {
        // Both outputs are reset first, so a scan that finds nothing never keeps an earlier call's
        // result.
        sb.stopPosition = -1;
        sb.blockDirection = SelectedBlock.DirectionState.None;
        if (sb.panelNumber == 0) {
            for (int i = 0; i < WORLD_HEIGHT; i++) {
                if (fields[sb.blockNumber][i] != null) {
                    sb.blockDirection = SelectedBlock.DirectionState.Down;
                    //down
                    sb.stopPosition = i - 1;

                    break;
                }
            }
        } else if (sb.panelNumber == 1) {
            for (int i = 9; i >= 0; i--) {
                if (fields[i][sb.blockNumber] != null) {
                    sb.blockDirection = SelectedBlock.DirectionState.Left;
                    //left
                    sb.stopPosition = i + 1;

                    // A block already at x 9 leaves no room at the right edge, so 10 is turned
                    // into the no-stop value.
                    if (sb.stopPosition == WORLD_WIDTH) {
                        sb.stopPosition = -1;
                    }
                    break;
                }
            }
        } else if (sb.panelNumber == 2) {
            for (int i = 9; i >= 0; i--) {
                if (fields[sb.blockNumber][i] != null) {
                    sb.blockDirection = SelectedBlock.DirectionState.Up;
                    //up
                    sb.stopPosition = i + 1;

                    if (sb.stopPosition == WORLD_HEIGHT) {
                        sb.stopPosition = -1;
                    }
                    break;
                }
            }
        } else if (sb.panelNumber == 3) {
            for (int i = 0; i < WORLD_WIDTH; i++) {
                if (fields[i][sb.blockNumber] != null) {
                    sb.blockDirection = SelectedBlock.DirectionState.Right;
                    //right
                    sb.stopPosition = i - 1;

                    break;
                }
            }
        }
        // This also covers an empty line and Down or Right when the first block is at index 0,
        // which yields -1 directly.
        if (sb.stopPosition == -1) {

            sb.blockDirection = SelectedBlock.DirectionState.None;

        }

    }

    /**
     * Advances a moving block one cell per call and returns true only once currentPosition equals
     * stopPosition. Each step writes a new Block built from block into the new cell and empties
     * the cell behind. Example going Down from -1 with stopPosition 2: calls one to three fill y
     * 0, 1 and 2 and clear y 0 and 1 behind, and the fourth call returns true. With direction None
     * and the stop not reached, nothing changes and false is returned.
     */
    public boolean updateSingleBlock(Block block, float deltaTime) {

        boolean stoper = false;
        if (block.stopPosition == block.currentPosition) {
            stoper = true;
        } else {
            if (block.direction == SelectedBlock.DirectionState.Down) {
                block.currentPosition++;

                // rowNumber is the x index for Down and Up and the y index for Left and Right.
                fields[block.rowNumber][block.currentPosition] = new Block(block);

                // At position 0 the block has just entered from -1, off the board, so there is no
                // cell behind to clear.
                if (block.currentPosition != -1 && block.currentPosition != 0) {
                    fields[block.rowNumber][block.currentPosition - 1] = null;
                }
            } else if (block.direction == SelectedBlock.DirectionState.Right) {
                block.currentPosition++;

                fields[block.currentPosition][block.rowNumber] = new Block(block);

                if (block.currentPosition != -1 && block.currentPosition != 0) {
                    fields[block.currentPosition - 1][block.rowNumber] = null;
                }
            } else if (block.direction == SelectedBlock.DirectionState.Up) {
                // For Up and Left, -1 means off the far edge, so the first step enters at index 9
                // and the check below skips clearing behind it.
                if (block.currentPosition == -1) {
                    block.currentPosition = 9;
                } else {
                    block.currentPosition--;
                }

                fields[block.rowNumber][block.currentPosition] = new Block(block);

                if (block.currentPosition != -1 && block.currentPosition != 9) {
                    fields[block.rowNumber][block.currentPosition + 1] = null;
                }
            } else if (block.direction == SelectedBlock.DirectionState.Left) {
                if (block.currentPosition == -1) {
                    block.currentPosition = 9;
                } else {
                    block.currentPosition--;
                }

                fields[block.currentPosition][block.rowNumber] = new Block(block);

                if (block.currentPosition != -1 && block.currentPosition != 9) {
                    fields[block.currentPosition + 1][block.rowNumber] = null;
                }
            }
            stoper = false;
        }

        return stoper;
    }

    /**
     * Consumes the slot's front colour: depths 1 and 2 move forward and depth 2 is refilled from
     * the queue. Example: [a, b, c] becomes [b, c, q] with q the queue head.
     */
    public void ChangePanelState(SelectedBlock block) {
        nextBlocks[block.panelNumber][block.blockNumber][0] = nextBlocks[block.panelNumber][block.blockNumber][1];
        nextBlocks[block.panelNumber][block.blockNumber][1] = nextBlocks[block.panelNumber][block.blockNumber][2];
        nextBlocks[block.panelNumber][block.blockNumber][2] = GetNextBlock();
    }

    /**
     * Appending before polling keeps the queue length fixed and means poll cannot return null
     * here; on a non-empty queue the result is the colour ShowNextBlock showed before this call.
     */
    public int GetNextBlock() {
        futureBlocks.add(random.nextInt(hardLevel));
        return futureBlocks.poll();
    }

    public int ShowNextBlock() {
        // element throws NoSuchElementException on an empty queue; the constructor's
        // GenerateFuture fills it first.
        return futureBlocks.element();
    }

    /**
     * Marks groups in a first pass and removes them in a second, so a cell removed early cannot
     * break the neighbour checks of cells scanned later. Returns true if any cell was removed.
     */
    public boolean Clear() {

        boolean result = false;

        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                // Only blocks with a direction start a search; blocks with None can still be
                // marked as a matching neighbour.
                if (fields[i][j] != null && fields[i][j].direction != SelectedBlock.DirectionState.None) {

                    CheckChunk(i, j);

                }
            }
        }

        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                if (fields[i][j] != null) {
                    if (fields[i][j].forDeleting == true) {

                        // sameColor is indexed by colour, so colours must stay below 10.
                        sameColor[fields[i][j].color]++;
                        fields[i][j] = null;
                        result = true;
                    }
                }
            }
        }

        for (int i = 0; i < 10; i++) {
            if (sameColor[i] > 0) {
                int localScore = 3;
                // Gives 3 × count − 6 per colour, summed over all of that colour's groups in this
                // call. Example: 3 removed cells score 3, 4 score 6, 5 score 9.
                localScore += (sameColor[i] - localScore) * localScore;
                score += localScore;
                sameColor[i] = 0;
            }
        }

        return result;
    }

    /**
     * Marks (i, j) and matching neighbours when they form a run of at least three same-colour
     * cells. The first part follows each matching neighbour with CheckBlock and marks the pair
     * only when that finds a third cell; the second part catches a centre with two or more
     * matching neighbours, such as (3, 4), (4, 4) and (5, 4). A lone pair is marked by neither
     * part.
     */
    private void CheckChunk(int i, int j) {
        // The literals 0 and 9 here and in CheckBlock are the grid edges, so these checks hold
        // only while WORLD_WIDTH and WORLD_HEIGHT are 10.
        if (i != 0)
            if (fields[i - 1][j] != null)
                if (fields[i - 1][j].color == fields[i][j].color) {
                    // Reset before each neighbour so every direction gets its own budget of
                    // CheckBlock calls.
                    iterationCount = 0;
                    if (CheckBlock(i - 1, j, i, j)) {
                        fields[i][j].forDeleting = true;
                        fields[i - 1][j].forDeleting = true;
                    }

                }

        if (i != 9)
            if (fields[i + 1][j] != null)
                if (fields[i + 1][j].color == fields[i][j].color) {
                    iterationCount = 0;
                    if (CheckBlock(i + 1, j, i, j)) {
                        fields[i][j].forDeleting = true;
                        fields[i + 1][j].forDeleting = true;
                    }

                }

        if (j != 0)
            if (fields[i][j - 1] != null)
                if (fields[i][j - 1].color == fields[i][j].color) {
                    iterationCount = 0;
                    if (CheckBlock(i, j - 1, i, j)) {
                        fields[i][j].forDeleting = true;
                        fields[i][j - 1].forDeleting = true;
                    }

                }

        if (j != 9)
            if (fields[i][j + 1] != null)
                if (fields[i][j + 1].color == fields[i][j].color) {
                    iterationCount = 0;
                    if (CheckBlock(i, j + 1, i, j)) {
                        fields[i][j].forDeleting = true;
                        fields[i][j + 1].forDeleting = true;
                    }

                }

        // Slots for neighbours outside the grid stay null and are skipped below.
        Block[] neiborhoods = new Block[4];
        int count = 0;

        if (i != 0)
            neiborhoods[0] = fields[i - 1][j];
        if (i != 9)
            neiborhoods[1] = fields[i + 1][j];
        if (j != 0)
            neiborhoods[2] = fields[i][j - 1];
        if (j != 9)
            neiborhoods[3] = fields[i][j + 1];

        for (int ii = 0; ii < 4; ii++) {
            if (neiborhoods[ii] != null) {
                if (neiborhoods[ii].color == fields[i][j].color) {
                    count++;
                }
            }
        }

        if (count > 1) {
            for (int ii = 0; ii < 4; ii++) {
                if (neiborhoods[ii] != null) {
                    if (neiborhoods[ii].color == fields[i][j].color) {
                        neiborhoods[ii].forDeleting = true;
                    }
                }
            }

            fields[i][j].forDeleting = true;
        }

    }

    /**
     * Follows a same-colour path away from (iOld, jOld), marking every match for deletion, and
     * returns true if at least one cell beyond (i, j) matched. Only the cell just come from is
     * excluded, so loops in a cluster are bounded only by iterationCount.
     */
    private boolean CheckBlock(int i, int j, int iOld, int jOld) {
        // iterationCount is never decremented, so it counts calls: after 10 calls from one
        // neighbour in CheckChunk, every further call returns false at once.
        iterationCount++;
        boolean result = false;

        if (iterationCount > 10) {
            return result;
        }

        if (i != 0)
            if (fields[i - 1][j] != null) {
                if (!(i - 1 == iOld && j == jOld))
                    if (fields[i - 1][j].color == fields[i][j].color) {
                        // Each neighbour is marked before the recursive call, so every cell the
                        // walk reaches is already marked; the recursive result is ignored, so only
                        // the direct neighbours of (i, j) decide this call's return value.
                        fields[i - 1][j].forDeleting = true;
                        result = true;
                        CheckBlock(i - 1, j, i, j);
                    }
            }
        if (i != 9)
            if (fields[i + 1][j] != null) {
                if (!(i + 1 == iOld && j == jOld))
                    if (fields[i + 1][j].color == fields[i][j].color) {
                        fields[i + 1][j].forDeleting = true;
                        result = true;
                        CheckBlock(i + 1, j, i, j);
                    }
            }
        if (j != 0)
            if (fields[i][j - 1] != null) {
                if (!(i == iOld && j - 1 == jOld))
                    if (fields[i][j - 1].color == fields[i][j].color) {
                        fields[i][j - 1].forDeleting = true;
                        result = true;
                        CheckBlock(i, j - 1, i, j);
                    }
            }
        if (j != 9)
            if (fields[i][j + 1] != null) {
                if (!(i == iOld && j + 1 == jOld))
                    if (fields[i][j + 1].color == fields[i][j].color) {
                        fields[i][j + 1].forDeleting = true;
                        result = true;
                        CheckBlock(i, j + 1, i, j);
                    }
            }

        return result;
    }

    /**
     * Moves every block whose direction matches slideDirection by one cell, then tries the next
     * direction on the following call. Returns false only after size() - 1 calls in a row
     * moved nothing, which is one pass over every direction.
     */
    public boolean SlideNext(float deltaTime) {
        update(deltaTime);
        boolean result = true;

        boolean anyMoved = false;

        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                if (fields[i][j] != null) {
                    // The moved flag stops a block moving twice in one sweep: a block moved Down
                    // lands on j + 1 and one moved Right on column i + 1, both scanned later. Up
                    // and Left land on cells already scanned, so a line of such blocks shifts
                    // together, while a line moving Down or Right frees only its lead block each
                    // sweep.
                    if (fields[i][j].moved == false) {

                        if (fields[i][j].direction != SelectedBlock.DirectionState.None) {

                            // anyMoved stays true once any block has moved during this sweep.
                            if (MoveBlock(i, j, SelectedBlock.DirectionState.from(slideDirection))
                                    || anyMoved == true) {
                                anyMoved = true;
                            } else {
                                anyMoved = false;
                            }
                        }

                    }
                }
            }
        }

        // Flags are cleared only after the sweep, ready for the next call.
        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                if (fields[i][j] != null) {
                    fields[i][j].moved = false;
                }
            }
        }

        // A sweep that moved something keeps slideDirection, so blocks of one direction keep
        // travelling on later calls until all are stuck or gone.
        if (anyMoved == false) {
            countNoMove++;

            slideDirection++;
            // slideDirection cycles through 0 .. size() - 2.
            slideDirection = slideDirection % (SelectedBlock.DirectionState.size() - 1);

        } else {
            countNoMove = 0;
            result = true;
        }

        if (countNoMove >= SelectedBlock.DirectionState.size() - 1) {
            countNoMove = 0;
            result = false;
            slideDirection = 0;
        }

        return result;

    }

    /**
     * Acts only when the block's own direction equals direction. Into an empty neighbour it moves
     * the same Block object, at the grid edge it leaves the board into a panel, and against
     * another block it stays and returns false. Leaving the board counts as a move.
     */
    private boolean MoveBlock(int i, int j, SelectedBlock.DirectionState direction) {
        boolean result = false;
        if (fields[i][j].direction == direction) {
            if (direction == SelectedBlock.DirectionState.Up) {
                if ((j != 0) && (fields[i][j - 1] == null)) {
                    result = true;
                    fields[i][j - 1] = fields[i][j];
                    fields[i][j] = null;
                    fields[i][j - 1].moved = true;
                } else if (j == 0) {
                    PutToNextPanel(fields[i][j], i, j);
                    fields[i][j] = null;
                    result = true;

                }
            }
            if (direction == SelectedBlock.DirectionState.Down) {

                if ((j != 9) && (fields[i][j + 1] == null)) {
                    result = true;
                    fields[i][j + 1] = fields[i][j];
                    fields[i][j] = null;
                    fields[i][j + 1].moved = true;

                } else if (j == 9) {
                    PutToNextPanel(fields[i][j], i, j);
                    fields[i][j] = null;
                    result = true;

                }
            }
            if (direction == SelectedBlock.DirectionState.Right) {
                if ((i != 9) && (fields[i + 1][j] == null)) {
                    result = true;
                    fields[i + 1][j] = fields[i][j];
                    fields[i][j] = null;
                    fields[i + 1][j].moved = true;

                } else if (i == 9) {
                    PutToNextPanel(fields[i][j], i, j);
                    fields[i][j] = null;
                    result = true;

                }

            }
            if (direction == SelectedBlock.DirectionState.Left) {
                if ((i != 0) && (fields[i - 1][j] == null)) {
                    result = true;
                    fields[i - 1][j] = fields[i][j];
                    fields[i][j] = null;
                    fields[i - 1][j].moved = true;

                } else if (i == 0) {
                    PutToNextPanel(fields[i][j], i, j);
                    fields[i][j] = null;
                    result = true;

                }

            }
        }

        return result;
    }

    /**
     * Pushes block.color onto the front of a slot in panel direction.Value and drops the deepest
     * colour: [a, b, c] becomes [color, a, b]. Depth 1 is copied to 2 before 0 to 1 so nothing is
     * overwritten before it is read. An even Value picks the slot by column i, an odd one by row
     * j, so Value must lie in 0 to 3.
     */
    private void PutToNextPanel(Block block, int i, int j) {

        nextBlocks[block.direction.Value][(((block.direction.Value % 2) == 0) ? i : j)][2]
                = nextBlocks[block.direction.Value][(((block.direction.Value % 2) == 0) ? i : j)][1];

        nextBlocks[block.direction.Value][(((block.direction.Value % 2) == 0) ? i : j)][1]
                = nextBlocks[block.direction.Value][(((block.direction.Value % 2) == 0) ? i : j)][0];

        nextBlocks[block.direction.Value][(((block.direction.Value % 2) != 0) ? j : i)][0]
                = block.color;

    }

    /**
     * hardLevel does not go below 5. The board and preview queue are rebuilt and the current level
     * is kept.
     */
    public boolean ReduceComplexity() {
        boolean result = false;
        if (hardLevel > 5) {
            hardLevel--;
            futureBlocks.clear();
            GenerateFuture();
            ResetLevel();
            result = true;
        }
        return result;
    }

    /**
     * hardLevel stops at 10, the length of basePos and sameColor. Unlike ReduceComplexity it sends
     * level back to 1 and keeps the queue, so colours drawn with the old hardLevel stay queued
     * until consumed.
     */
    public boolean IncraseComplexity() {
        boolean result = false;
        if (hardLevel < 10) {
            hardLevel++;
            level = 1;
            ResetLevel();
            result = true;
        }
        return result;
    }

    /**
     * Returns 1 for an empty board, 2 when blocks remain but no panel slot has a stop position,
     * and 0 otherwise, using FeelArrowAndPosition's rules per slot; an empty line also gives -1
     * and counts as blocked. Example: one block at (0, 0) blocks column 0 from the top, but panel
     * 1 can stop at x 1 in row 0, so the result is 0.
     */
    public int CheckWinLose() {

        boolean allRowEmpty = true;
        boolean allRowFull = true;

        for (int j = 0; j < WORLD_WIDTH; j++) {
            for (int z = 0; z < WORLD_HEIGHT; z++) {
                if (fields[j][z] != null)
                    allRowEmpty = false;
            }
        }

        if (!allRowEmpty) {
            for (int panelNumber = 0; panelNumber < NEXT_BLOCK_PANEL; panelNumber++) {
                for (int blockNumber = 0; blockNumber < NEXT_BLOCK_PANEL_WIDTH; blockNumber++) {
                    int stopPosition = -1;
                    if (panelNumber == 0) {
                        for (int i = 0; i < WORLD_HEIGHT; i++) {
                            if (fields[blockNumber][i] != null) {
                                //down
                                stopPosition = i - 1;

                                break;
                            }
                        }
                    } else if (panelNumber == 1) {
                        for (int i = 9; i >= 0; i--) {
                            if (fields[i][blockNumber] != null) {
                                //left
                                stopPosition = i + 1;

                                if (stopPosition == WORLD_WIDTH) {
                                    stopPosition = -1;
                                }
                                break;
                            }
                        }
                    } else if (panelNumber == 2) {
                        for (int i = 9; i >= 0; i--) {
                            if (fields[blockNumber][i] != null) {
                                //up
                                stopPosition = i + 1;

                                if (stopPosition == WORLD_HEIGHT) {
                                    stopPosition = -1;
                                }
                                break;
                            }
                        }
                    } else if (panelNumber == 3) {
                        for (int i = 0; i < WORLD_WIDTH; i++) {
                            if (fields[i][blockNumber] != null) {
                                //right
                                stopPosition = i - 1;

                                break;
                            }
                        }
                    }
                    if (stopPosition != -1) {
                        allRowFull = false;
                    }
                }
            }

            if (allRowFull) {
                return 2;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    /**
     * Keeps hardLevel and score.
     */
    public void GetFirstLevel() {
        level = 1;
        ResetLevel();
    }

    public boolean LevelUp() {

        boolean result = false;

        // The bound keeps hardLevel + level − 1 at 99 or less after the increment, so
        // GenerateLevel still finds an empty cell. The bonus uses the level being left: finishing
        // level 3 adds 300.
        if (level + hardLevel < 100) {
            result = true;
            score += level * 100;
            level++;
            ResetLevel();
        }

        return result;
    }

    /**
     * The constructor and GetLevel call this once a level is built. Score, level, hardLevel and
     * SlideNext's state are not saved, and board cells copy references, so later changes to those
     * Block objects show up in the snapshot too.
     */
    public void RememberWorld() {
        Iterator<Integer> ii = futureBlocks.iterator();

        futureBlocks_back.clear();
        while (ii.hasNext()) {
            futureBlocks_back.add(ii.next());
        }

        for (int i = 0; i < NEXT_BLOCK_PANEL; i++) {
            for (int j = 0; j < NEXT_BLOCK_PANEL_WIDTH; j++) {
                for (int k = 0; k < NEXT_BLOCK_PANEL_HEIGHT; k++) {
                    nextBlocks_back[i][j][k] = nextBlocks[i][j][k];
                }
            }
        }

        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                fields_back[i][j] = fields[i][j];
            }
        }
    }

    public void RestoreWorld() {
        Iterator<Integer> ii = futureBlocks_back.iterator();

        futureBlocks.clear();
        while (ii.hasNext()) {
            futureBlocks.add(ii.next());
        }

        for (int i = 0; i < NEXT_BLOCK_PANEL; i++) {
            for (int j = 0; j < NEXT_BLOCK_PANEL_WIDTH; j++) {
                for (int k = 0; k < NEXT_BLOCK_PANEL_HEIGHT; k++) {
                    nextBlocks[i][j][k] = nextBlocks_back[i][j][k];
                }
            }
        }

        for (int i = 0; i < WORLD_WIDTH; i++) {
            for (int j = 0; j < WORLD_HEIGHT; j++) {
                fields[i][j] = fields_back[i][j];

                if (fields[i][j] != null) {
                    // The snapshot shares Block objects with the live board, so deletion marks set
                    // since RememberWorld would otherwise come back with them.
                    fields[i][j].forDeleting = false;

                }
            }
        }

    }

    public boolean LevelDown() {
        boolean result = false;

        if (level > 1) {
            result = true;
            // Subtracts the current level's bonus before stepping down, floored at zero: level 4
            // with score 250 ends at score 0 and level 3.
            score -= level * 100;
            if (score < 0) {
                score = 0;
            }
            level--;

            ResetLevel();
        }

        return result;
    }

}
