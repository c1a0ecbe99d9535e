package com.zalrelix.games.nbgamelibrary.configuration;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * A stable id for this install of the game: a random UUID made on first use and kept in a file in
 * the app's files folder, so every later call (and every later run) reads back the same id.
 */
public class Installation
{
	private static final String FILE_NAME = "INSTALLATION";

	/**
	 * synchronized so that two first calls in this process cannot each write a different UUID.
	 */
	public static synchronized String id(Context ctx)
	{
		File file = new File(ctx.getFilesDir(), FILE_NAME);
		try
		{
			if (!file.exists())
			{
				FileOutputStream out = new FileOutputStream(file);
				try
				{
					out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
				}
				finally
				{
					out.close();
				}
			}
			// Read back even just after writing, so the first call and every later one return the
			// file's content. trim drops surrounding whitespace.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		}
		catch (IOException e)
		{
			// Unchecked, so a caller without a readable or writable files folder fails at once.
			throw new RuntimeException("Cannot read or write the installation id file " + file, e);
		}
	}
}
