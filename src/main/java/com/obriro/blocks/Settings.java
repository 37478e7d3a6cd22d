/*
 * Holds the game's persistent state in static fields and moves it to and from storage through
 * FileIO. Sound, score, level and hardLevel go to a line-based text file, while the board, the
 * next-block panels and the queue of upcoming block types go to three Java-serialized files. load
 * reads the text file first. If any serialized file fails to read, it resets the board and queue,
 * and GenerateData builds a fresh game that overwrites the loaded score and levels. save writes
 * the same files in the same order.
 */
package com.obriro.blocks;

import com.obriro.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class Settings {
	public static boolean soundEnabled = true;
	public static int score;
	public static int level;
	public static int hardLevel;

	/**
	 * Board grid indexed [x][y], where null means an empty cell; load replaces the whole array.
	 */
	static Block[][] fields = new Block[World.WORLD_WIDTH][World.WORLD_HEIGHT];

	/**
	 * Upcoming block types, serialized as the queue object itself, so load casts it back to
	 * LinkedBlockingQueue.
	 */
	static Queue<Integer> futureBlocks = new LinkedBlockingQueue<>();
	public static int[][][] nextBlocks = new int[World.NEXT_BLOCK_PANEL][World.NEXT_BLOCK_PANEL_WIDTH][World.NEXT_BLOCK_PANEL_HEIGHT];

	public static void load(FileIO files) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(files.readFile(".blcks")));

			// Lines must be read in the order save writes them. A missing line yields null, which
			// parseBoolean turns into false and parseInt rejects, so values parsed before the
			// failure stay set.
			soundEnabled = Boolean.parseBoolean(in.readLine());
			score = Integer.parseInt(in.readLine());
			level = Integer.parseInt(in.readLine());
			hardLevel = Integer.parseInt(in.readLine());
		} catch (IOException ioe) {
		} catch (NumberFormatException nfe) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
				}
			}
		}
		try {
			FileInputStream fis = files.readFileFileInputStream(".fields.blk");
			ObjectInputStream iis = new ObjectInputStream(fis);
			fields = (Block[][]) iis.readObject();
			iis.close();

			FileInputStream nb_fis = files.readFileFileInputStream(".next.blk");
			ObjectInputStream nb_iis = new ObjectInputStream(nb_fis);
			nextBlocks = (int[][][]) nb_iis.readObject();
			nb_iis.close();

			FileInputStream f_fis = files.readFileFileInputStream(".future.blk");
			ObjectInputStream f_iis = new ObjectInputStream(f_fis);
			futureBlocks = (LinkedBlockingQueue<Integer>) f_iis.readObject();
			f_iis.close();
		} catch (IOException e) {
			// Any IOException from the three reads lands here, discarding whatever was partly
			// loaded before GenerateData refills the state.
			fields = new Block[World.WORLD_WIDTH][World.WORLD_HEIGHT];
			futureBlocks = new LinkedBlockingQueue<>();
			GenerateData();
		} catch (NumberFormatException | ClassNotFoundException e) {
		}

	}

	/**
	 * Seeds a new game by placing types 0 to 4 at the first five basePos cells, for example type 0
	 * at (6,5). It then fills every preview cell and two queue entries with random types 0 to 4,
	 * and resets score to 0, level to 1 and hardLevel to 5.
	 */
	private static void GenerateData() {
		int needFixedBlocks=5;
		int[] blocksType = new int[needFixedBlocks];
		int[][] basePos = new int[][] { { 6, 5 }, { 5, 6 }, { 4, 6 }, { 3, 5 }, { 3, 4 }, { 4, 3 }, { 5, 3 }, { 6, 4 }, { 5, 4 }, { 4, 5 } };

		int i;
		for (i = 0; i < 5; i++) {
			blocksType[i] = i;
			fields[basePos[i][0]][basePos[i][1]] = new Block(blocksType[i]);
		}
		Random random=new Random();
		for(i=5; i<needFixedBlocks; i++){
			blocksType[i]=random.nextInt(5);
			while(true){
				int pos=random.nextInt(100);
				int x=pos%World.WORLD_WIDTH;
				int y=pos/World.WORLD_WIDTH;
				if(fields[x][y]==null){
					fields[x][y]=new Block(blocksType[i]);
					break;					
				}
			}			
		}
		
		for(i=0; i<World.NEXT_BLOCK_PANEL; i++){
			for(int j=0; j<World.NEXT_BLOCK_PANEL_WIDTH; j++){
				for(int n=0; n<World.NEXT_BLOCK_PANEL_HEIGHT; n++){
					nextBlocks[i][j][n]=random.nextInt(5);
				}
			}
		}
		for(i=0; i<2; i++){
			futureBlocks.add(random.nextInt(5));
		}
		score=0;
		level=1;
		hardLevel=5;
	}

	public static void save(FileIO files) {
		BufferedWriter out = null;
		try {
			// One value per line so load can read them back with readLine; the last value has no
			// trailing newline, and readLine still returns it.
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".blcks")));
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");
			out.write(Integer.toString(score));
			out.write("\n");
			out.write(Integer.toString(level));
			out.write("\n");
			out.write(Integer.toString(hardLevel));
		} catch (IOException ioe) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {
				}
			}
		}

		try {
			FileOutputStream fos = files.writeFileOutputStream(".fields.blk");
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// Block objects are written by Java serialization, so a failure here is an IOException
			// that also skips the two later files.
			oos.writeObject(fields);
			oos.flush();
			oos.close();

			FileOutputStream nb_fos = files.writeFileOutputStream(".next.blk");
			ObjectOutputStream nb_oos = new ObjectOutputStream(nb_fos);
			nb_oos.writeObject(nextBlocks);
			nb_oos.flush();
			nb_oos.close();
			
			FileOutputStream f_fos = files.writeFileOutputStream(".future.blk");
			ObjectOutputStream f_oos = new ObjectOutputStream(f_fos);
			f_oos.writeObject(futureBlocks);
			f_oos.flush();
			f_oos.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void setScore(int score) {
		Settings.score = score;
	}

	public static void setLevel(int level) {
		Settings.level = level;
	}

	public static void setHardLevel(int hardLevel) {
		Settings.hardLevel = hardLevel;
	}

}
