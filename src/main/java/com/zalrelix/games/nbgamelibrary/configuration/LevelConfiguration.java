/*
 * Parses level-pack XML streams into LevelPackConfig objects and keeps them in a public list. The
 * constructor and addLevelPackConfig both pass a stream to ReadLevelPackConfigFile and append
 * whatever it returns. That method builds a DOM and walks each LevelPack element. It reads the
 * pack's attributes, then its Resources child (textures, fonts, custom fonts, sounds, music) and
 * its Levels child (levels and their achievements). Attributes are read with
 * getNamedItem(...).getNodeValue(), so a missing attribute fails the whole load, and the failure
 * is rethrown as a RuntimeException.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Builds up one LevelPackConfig per stream handed to the constructor or addLevelPackConfig, in
 * call order.
 */
public class LevelConfiguration
{
	
	/**
	 * Element name searched for at any depth in the parsed document; each match is read as one
	 * pack.
	 */
	public final static String TAG_LEVELPACK = "LevelPack";
	public final static String TAG_LEVELPACK_ATTRIBUTE_NAME = "Name";
		
	public List<LevelPackConfig> levelPackConfigList = new ArrayList<LevelPackConfig>();
	
	/**
	 * The first stream's pack becomes index 0 of the list; a stream that fails to load makes
	 * construction throw.
	 */
	public LevelConfiguration(InputStream LevelsConfig_Stream)
	{
		levelPackConfigList.add(ReadLevelPackConfigFile(LevelsConfig_Stream));	
	}
	
	/**
	 * The add runs only after the read returns, so a failing stream throws and leaves the list
	 * unchanged.
	 */
	public void addLevelPackConfig(InputStream LevelsConfig_Stream)
	{
		levelPackConfigList.add(ReadLevelPackConfigFile(LevelsConfig_Stream));		
	}

	
	/**
	 * Returns the config built for the last LevelPack element in document order, because the local
	 * variable is replaced on each loop pass; with no LevelPack element it returns the empty
	 * config created below.
	 */
	public LevelPackConfig ReadLevelPackConfigFile(InputStream LevelsConfig_Stream) 
	{	
		LevelPackConfig levelpackconfig = new LevelPackConfig();
		
		try 
		{			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			// External entities resolve to nothing
			db.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			
			Document doc = db.parse(new InputSource(LevelsConfig_Stream));
			// Merges adjacent text nodes so the child-node walks below see one text node per run
			// of text.
			doc.getDocumentElement().normalize();
			
			NodeList levelPackList = doc.getElementsByTagName(TAG_LEVELPACK);
			
			for (int i = 0; i < (levelPackList.getLength()); i++)
			{				
				Node levelpacknode = levelPackList.item(i);
				
				// A fresh object per pack, so fields read for one pack never leak into the next.
				levelpackconfig = new LevelPackConfig();
				
				levelpackconfig.Path = levelpacknode.getAttributes().getNamedItem("Path").getNodeValue();
				
				levelpackconfig.Name = levelpacknode.getAttributes().getNamedItem("Name").getNodeValue();
				
				// A non-integer value throws NumberFormatException, which aborts the whole read
				// through the catch below.
				levelpackconfig.LevelPackId = Integer.parseInt(levelpacknode.getAttributes().getNamedItem("LevelPackId").getNodeValue());
			
				levelpackconfig.MenuImageFile = levelpacknode.getAttributes().getNamedItem("MenuImageFile").getNodeValue();
				
				String active = levelpacknode.getAttributes().getNamedItem("LevelPackActive").getNodeValue();
				
				// Only the exact lowercase "true" activates the pack; "True" or "1" give false.
				levelpackconfig.LevelPackActive = active.equals("true");
				
				levelpackconfig.PackCompleteImage = levelpacknode.getAttributes().getNamedItem("PackCompleteImage").getNodeValue();
				levelpackconfig.PackLevelSelectBackgroundImage = levelpacknode.getAttributes().getNamedItem("LevelSelectBackgroundImage").getNodeValue();
				levelpackconfig.PackLevelSelectButtonImage = levelpacknode.getAttributes().getNamedItem("LevelSelectButtonImage").getNodeValue();
				levelpackconfig.PackLevelSelectLockImage = levelpacknode.getAttributes().getNamedItem("LevelSelectLockImage").getNodeValue();
				levelpackconfig.PackStartImage = levelpacknode.getAttributes().getNamedItem("PackStartImage").getNodeValue();
				
				// Child nodes include whitespace text nodes, so each branch below filters by node
				// name rather than by position.
				NodeList resourcesList = levelpacknode.getChildNodes();
				
				for (int resource = 0; resource < (resourcesList.getLength()); resource++) 
				{					
					Node resourcenode = resourcesList.item(resource);
					
					if(resourcenode.getNodeName().equals("Resources"))
					{
						// If a pack has more than one Resources element, the last one's Path wins.
						levelpackconfig.MediaFilesPath = resourcenode.getAttributes().getNamedItem("Path").getNodeValue();
												
						NodeList resourceElements = resourcenode.getChildNodes();
						
						for (int texture = 0; texture < (resourceElements.getLength()); texture++) 
						{
							Node texturenode = resourceElements.item(texture);

							if (texturenode.getNodeName().equals("Texture")) 
							{
								LevelTextureConfig textconfig = new LevelTextureConfig();

								textconfig.Type = texturenode.getAttributes().getNamedItem("Type").getNodeValue();
								textconfig.FileName = texturenode.getAttributes().getNamedItem("FileName").getNodeValue();

								textconfig.AtlasX = texturenode.getAttributes().getNamedItem("AtlasX").getNodeValue();
								textconfig.AtlasY = texturenode.getAttributes().getNamedItem("AtlasY").getNodeValue();

								textconfig.Cols = texturenode.getAttributes().getNamedItem("Cols").getNodeValue();
								textconfig.Rows = texturenode.getAttributes().getNamedItem("Rows").getNodeValue();

								textconfig.PositionX = texturenode.getAttributes().getNamedItem("PositionX").getNodeValue();
								textconfig.PositionY = texturenode.getAttributes().getNamedItem("PositionY").getNodeValue();

								// Keyed by Type, so a second Texture with the same Type replaces
								// the first.
								levelpackconfig.Textures.put(textconfig.Type, textconfig);
							}
						}

						// Now get the fonts
						for (int fontexture = 0; fontexture < (resourceElements.getLength()); fontexture++) 
						{
							Node FontNode = resourceElements.item(fontexture);

							if (FontNode.getNodeName().equals("FontTexture")) 
							{
								LevelFontConfig levelFont = new LevelFontConfig();

								levelFont.Type = FontNode.getAttributes().getNamedItem("Type").getNodeValue();
								
								levelFont.AtlasX = FontNode.getAttributes().getNamedItem("AtlasX").getNodeValue();
								levelFont.AtlasY = FontNode.getAttributes().getNamedItem("AtlasY").getNodeValue();

								levelFont.Size = FontNode.getAttributes().getNamedItem("Size").getNodeValue();
								
								// Same Type replacement rule as textures.
								levelpackconfig.Fonts.put(levelFont.Type, levelFont);
							
							}
						}
						
						// Now get the custom fonts
						for (int customfontexture = 0; customfontexture < (resourceElements.getLength()); customfontexture++) 
						{
							Node FontNode = resourceElements.item(customfontexture);

							if (FontNode.getNodeName().equals("CustomFontTexture")) 
							{
								LevelCustomFontConfig levelFont = new LevelCustomFontConfig();

								levelFont.Type = FontNode.getAttributes().getNamedItem("Type").getNodeValue();

								levelFont.FileName = FontNode.getAttributes().getNamedItem("FileName").getNodeValue();
								
								levelFont.AtlasX = FontNode.getAttributes().getNamedItem("AtlasX").getNodeValue();
								levelFont.AtlasY = FontNode.getAttributes().getNamedItem("AtlasY").getNodeValue();

								levelFont.Size = FontNode.getAttributes().getNamedItem("Size").getNodeValue();
								
								levelFont.Alpha = FontNode.getAttributes().getNamedItem("Alpha").getNodeValue();
								levelFont.Red = FontNode.getAttributes().getNamedItem("Red").getNodeValue();
								levelFont.Green = FontNode.getAttributes().getNamedItem("Green").getNodeValue();
								levelFont.Blue = FontNode.getAttributes().getNamedItem("Blue").getNodeValue();

								// Same Type replacement rule as textures and fonts.
								levelpackconfig.CustomFonts.put(levelFont.Type, levelFont);

							}
						}
						

						// Now get the sounds
						for (int sounditem = 0; sounditem < (resourceElements.getLength()); sounditem++) 
						{
							Node SoundNode = resourceElements.item(sounditem);

							if (SoundNode.getNodeName().equals("Sound")) 
							{
								SoundConfig soundcfg = new SoundConfig();
								soundcfg.Type = SoundNode.getAttributes().getNamedItem("Type").getNodeValue();
								soundcfg.FileName = SoundNode.getAttributes().getNamedItem("FileName").getNodeValue();
								// Sounds go into a list, so duplicate Types are kept in document
								// order.
								levelpackconfig.SoundItems.add(soundcfg);
							}
						}
						
						// Get the music
						for (int musicitem = 0; musicitem < (resourceElements.getLength()); musicitem++) 
						{
							Node MusicNode = resourceElements.item(musicitem);

							if (MusicNode.getNodeName().equals("Music")) 
							{
								String randomPlay = MusicNode.getAttributes().getNamedItem("RandomPlay").getNodeValue();
								
								if( randomPlay != null )
								{
									// The flag is only ever set here, never cleared, so once any
									// Music element says "true", a later one saying "false" leaves
									// it on.
									if( randomPlay.equals("true") )
									{
										levelpackconfig.MusicPlayAtRandom = true;
									}
								}

								NodeList musicList = MusicNode.getChildNodes();

								// MusicFile entries sit inside the Music element, not directly
								// under Resources, so they need this inner walk.
								for (int musicfileitem = 0; musicfileitem < (musicList.getLength()); musicfileitem++) 
								{
									Node MusicFileNode = musicList.item(musicfileitem);

									if (MusicFileNode.getNodeName().equals("MusicFile")) 
									{
										SoundConfig soundcfg = new SoundConfig();
										soundcfg.Type = MusicFileNode.getAttributes().getNamedItem("Type").getNodeValue();
										soundcfg.FileName = MusicFileNode.getAttributes().getNamedItem("FileName").getNodeValue();
										levelpackconfig.MusicItems.add(soundcfg);
									}
								}
							}
						}
					}
					else
					{
						if(resourcenode.getNodeName().equals("Levels"))
						{
							// This folder Path is copied into every level of the group below.
							String levelFilePath = resourcenode.getAttributes().getNamedItem("Path").getNodeValue();
							NodeList levelsList = resourcenode.getChildNodes();
							for (int levelnum = 0; levelnum < (levelsList.getLength()); levelnum++) 
							{
								Node levelNode = levelsList.item(levelnum);
								
								if(levelNode.getNodeName().equals("Level"))
								{
									LevelConfig level = new LevelConfig();
									
									// A non-integer Id falls back to the node's index among all
									// children of Levels, text nodes included. For example, a
									// Level with Id "abc" that is the second child node, after a
									// whitespace node, gets Id 1.
									try
									{
										level.Id = Integer.parseInt(levelNode.getAttributes().getNamedItem("Id").getNodeValue());
									}
									catch(Exception e)
									{
										// Level Id is not an Int
										level.Id = levelnum;
									}
									
									level.Name = levelNode.getAttributes().getNamedItem("Name").getNodeValue();
									level.FileName = levelNode.getAttributes().getNamedItem("FileName").getNodeValue();
									level.LevelTime = levelNode.getAttributes().getNamedItem("LevelTime").getNodeValue();
									level.Objective = levelNode.getAttributes().getNamedItem("Objective").getNodeValue();
									
									// An empty Objective defaults to "BeatTime".
									if( level.Objective == null || level.Objective.equals("") )
										level.Objective = "BeatTime";
									
									level.Path = levelFilePath;
									
									// Achievements parsed below are added to this same object
									// after it is listed, so they still show up through the list.
									levelpackconfig.Levels.add(level);									
																		
									NodeList levelAchievementList = levelNode.getChildNodes();
									int achievementCount;
									for(achievementCount = 0; achievementCount < levelAchievementList.getLength(); achievementCount++)
									{
										Node achievementNode = levelAchievementList.item(achievementCount);
										
										if(achievementNode.getNodeName().equals("LevelAchievement"))
										{

											LevelAchievement levelAchievement = new LevelAchievement();
											
											// Unlike the level Id, a non-numeric LevelId or Target
											// has no fallback and aborts the whole pack load.
											levelAchievement.setLevelId(Integer.parseInt(achievementNode.getAttributes().getNamedItem("LevelId").getNodeValue()));
											levelAchievement.setAchievementLocaleId(achievementNode.getAttributes().getNamedItem("ChallengeLocaleId").getNodeValue());
											levelAchievement.setSocialAchivementId(achievementNode.getAttributes().getNamedItem("SocialChallengeId").getNodeValue());
											levelAchievement.setAchievementType(achievementNode.getAttributes().getNamedItem("AchievementType").getNodeValue());
											levelAchievement.setTarget(Integer.parseInt(achievementNode.getAttributes().getNamedItem("Target").getNodeValue()));
											levelAchievement.setAchievementImageIconFileName(achievementNode.getAttributes().getNamedItem("Image").getNodeValue());
											
											level.LevelAchievements.add(levelAchievement);
											
											System.out.println("Add Achievement Config - " + levelAchievement.getAchievementType());
										}
									}
								}
							}					
						}
					}					
				}
			}
			
			return levelpackconfig;
		} catch (Exception e) {
			// Any failure, whether a parse error, a missing attribute or a bad number, is logged
			// and rethrown unchecked with the original as its cause.
			System.out.println("Caught exception when trying to load level pack configuration.  Error is " + e.toString());
			
			throw new RuntimeException(e);
		}
	}
}
