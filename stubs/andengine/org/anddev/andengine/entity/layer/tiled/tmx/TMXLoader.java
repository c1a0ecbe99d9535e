// Stand-in for AndEngine GLES1's TMXLoader: reads a Tiled .tmx map from the assets with the platform's SAX parser.
// Reads orthogonal maps: map properties, embedded tile sets (image next to the map in the assets), tile layers
// (csv, base64 plain/gzip/zlib, or <tile gid> elements) and object groups with their objects and properties.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import android.content.Context;
import android.util.Base64;

public class TMXLoader {
	private static final int GLOBAL_TILE_ID_MASK = 0x0FFFFFFF; // drops Tiled's flip/rotate flags

	private final Context mContext;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mContext = pContext;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		final int slash = pAssetPath.lastIndexOf('/');
		final String folder = slash < 0 ? "" : pAssetPath.substring(0, slash + 1);
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			final Handler handler = new Handler(pContext, folder);
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			if (handler.mMap == null) {
				throw new TMXLoadException("No <map> element in " + pAssetPath);
			}
			return handler.mMap;
		} catch (final TMXLoadException e) {
			throw e;
		} catch (final SAXException e) {
			final Exception cause = e.getException();
			if (cause instanceof TMXLoadException) {
				throw (TMXLoadException) cause;
			}
			throw new TMXLoadException("Could not parse TMX map " + pAssetPath + ": " + e.getMessage(), e);
		} catch (final Exception e) {
			throw new TMXLoadException("Could not load TMX map " + pAssetPath + ": " + e, e);
		}
	}

	private static int intAttribute(final Attributes pAttributes, final String pName, final int pDefault) {
		final String value = pAttributes.getValue(pName);
		return value == null ? pDefault : Math.round(Float.parseFloat(value.trim()));
	}

	private static int requiredIntAttribute(final Attributes pAttributes, final String pElement, final String pName) throws SAXException {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new SAXException(new TMXLoadException("<" + pElement + "> has no '" + pName + "' attribute"));
		}
		return Math.round(Float.parseFloat(value.trim()));
	}

	/** Resolves a path relative to the map's asset folder, folding "./" and "../". */
	private static String resolve(final String pFolder, final String pSource) {
		final ArrayList<String> parts = new ArrayList<String>();
		for (final String part : (pFolder + pSource).split("/")) {
			if (part.equals("..") && !parts.isEmpty()) {
				parts.remove(parts.size() - 1);
			} else if (!part.isEmpty() && !part.equals(".")) {
				parts.add(part);
			}
		}
		return String.join("/", parts);
	}

	private class Handler extends DefaultHandler {
		private final Context mAssetContext;
		private final String mFolder;
		private final ArrayList<String> mElements = new ArrayList<String>();
		TMXTiledMap mMap;

		private int mTileSetFirstGID, mTileSetTileWidth, mTileSetTileHeight, mTileSetSpacing, mTileSetMargin;
		private String mTileSetName, mTileSetImageSource;
		private int mTileSetImageWidth, mTileSetImageHeight;

		private String mLayerName;
		private int mLayerColumns, mLayerRows;
		private String mDataEncoding, mDataCompression;
		private StringBuilder mData;
		private ArrayList<Integer> mDataTileGIDs;
		private int[] mLayerGIDs;

		private TMXObjectGroup mObjectGroup;
		private TMXObject mObject;
		private String mPropertyName, mPropertyValue;
		private StringBuilder mPropertyText;

		Handler(final Context pAssetContext, final String pFolder) {
			this.mAssetContext = pAssetContext;
			this.mFolder = pFolder;
		}

		private String parentElement(final int pLevelsUp) {
			final int index = this.mElements.size() - 1 - pLevelsUp;
			return index < 0 ? "" : this.mElements.get(index);
		}

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQName, final Attributes pAttributes) throws SAXException {
			final String name = pLocalName == null || pLocalName.isEmpty() ? pQName : pLocalName;
			this.mElements.add(name);
			switch (name) {
				case "map": {
					final String orientation = pAttributes.getValue("orientation");
					if (orientation != null && !orientation.equals("orthogonal")) {
						throw new SAXException(new TMXLoadException("Only orthogonal TMX maps are supported, not " + orientation));
					}
					this.mMap = new TMXTiledMap(requiredIntAttribute(pAttributes, name, "width"), requiredIntAttribute(pAttributes, name, "height"),
							requiredIntAttribute(pAttributes, name, "tilewidth"), requiredIntAttribute(pAttributes, name, "tileheight"));
					break;
				}
				case "tileset":
					// AndEngine's loader reads an external tile set from its .tsx file; this stub
					// rejects any tileset that has a source attribute.
					if (pAttributes.getValue("source") != null) {
						throw new SAXException(new TMXLoadException("External tile sets (" + pAttributes.getValue("source") + ") are not supported: embed the tile set in the map"));
					}
					this.mTileSetFirstGID = requiredIntAttribute(pAttributes, name, "firstgid");
					this.mTileSetName = pAttributes.getValue("name");
					this.mTileSetTileWidth = requiredIntAttribute(pAttributes, name, "tilewidth");
					this.mTileSetTileHeight = requiredIntAttribute(pAttributes, name, "tileheight");
					this.mTileSetSpacing = intAttribute(pAttributes, "spacing", 0);
					this.mTileSetMargin = intAttribute(pAttributes, "margin", 0);
					this.mTileSetImageSource = null;
					break;
				case "image":
					if (this.parentElement(1).equals("tileset")) {
						this.mTileSetImageSource = pAttributes.getValue("source");
						this.mTileSetImageWidth = intAttribute(pAttributes, "width", 0);
						this.mTileSetImageHeight = intAttribute(pAttributes, "height", 0);
					}
					break;
				case "layer":
					this.mLayerName = pAttributes.getValue("name");
					this.mLayerColumns = requiredIntAttribute(pAttributes, name, "width");
					this.mLayerRows = requiredIntAttribute(pAttributes, name, "height");
					this.mLayerGIDs = null;
					break;
				case "data":
					this.mDataEncoding = pAttributes.getValue("encoding");
					this.mDataCompression = pAttributes.getValue("compression");
					this.mData = new StringBuilder();
					this.mDataTileGIDs = new ArrayList<Integer>();
					break;
				case "tile":
					if (this.parentElement(1).equals("data")) {
						this.mDataTileGIDs.add((int) (Long.parseLong(pAttributes.getValue("gid").trim()) & GLOBAL_TILE_ID_MASK));
					}
					break;
				case "objectgroup":
					this.mObjectGroup = new TMXObjectGroup(pAttributes.getValue("name"));
					this.mMap.getTMXObjectGroups().add(this.mObjectGroup);
					break;
				case "object":
					this.mObject = new TMXObject(pAttributes.getValue("name"), pAttributes.getValue("type") != null ? pAttributes.getValue("type") : pAttributes.getValue("class"),
							requiredIntAttribute(pAttributes, name, "x"), requiredIntAttribute(pAttributes, name, "y"),
							intAttribute(pAttributes, "width", 0), intAttribute(pAttributes, "height", 0));
					this.mObjectGroup.getTMXObjects().add(this.mObject);
					break;
				case "property":
					this.mPropertyName = pAttributes.getValue("name");
					this.mPropertyValue = pAttributes.getValue("value");
					this.mPropertyText = new StringBuilder();
					break;
				default:
					break;
			}
		}

		@Override
		public void characters(final char[] pCharacters, final int pStart, final int pLength) {
			final String element = this.parentElement(0);
			if (element.equals("data") && this.mData != null) {
				this.mData.append(pCharacters, pStart, pLength);
			} else if (element.equals("property") && this.mPropertyText != null) {
				this.mPropertyText.append(pCharacters, pStart, pLength);
			}
		}

		@Override
		public void endElement(final String pUri, final String pLocalName, final String pQName) throws SAXException {
			final String name = this.mElements.remove(this.mElements.size() - 1);
			switch (name) {
				case "tileset":
					this.mMap.getTMXTileSets().add(this.loadTileSet());
					break;
				case "data":
					this.mLayerGIDs = this.decodeData();
					break;
				case "layer":
					this.mMap.getTMXLayers().add(this.createLayer());
					break;
				case "objectgroup":
					this.mObjectGroup = null;
					break;
				case "object":
					this.mObject = null;
					break;
				case "property": {
					final String value = this.mPropertyValue != null ? this.mPropertyValue : this.mPropertyText.toString();
					// <owner><properties><property>: after removing "property", the owner is one level above "properties".
					final String owner = this.parentElement(1);
					// Only map, object and object-group properties are kept. Layer properties and
					// the per-tile properties of a tile set are dropped here, whereas AndEngine
					// keeps them on the layer and on the tile set.
					if (owner.equals("map")) {
						this.mMap.getTMXTiledMapProperties().add(new TMXTiledMapProperty(this.mPropertyName, value));
					} else if (owner.equals("object") && this.mObject != null) {
						this.mObject.getTMXObjectProperties().add(new TMXObjectProperty(this.mPropertyName, value));
					} else if (owner.equals("objectgroup") && this.mObjectGroup != null) {
						this.mObjectGroup.getTMXObjectGroupProperties().add(new TMXObjectGroupProperty(this.mPropertyName, value));
					}
					this.mPropertyText = null;
					break;
				}
				default:
					break;
			}
		}

		private TMXTileSet loadTileSet() throws SAXException {
			if (this.mTileSetImageSource == null) {
				throw new SAXException(new TMXLoadException("Tile set '" + this.mTileSetName + "' has no <image>"));
			}
			final String imagePath = resolve(this.mFolder, this.mTileSetImageSource);
			final AssetBitmapTextureAtlasSource source;
			try {
				source = new AssetBitmapTextureAtlasSource(this.mAssetContext, imagePath);
			} catch (final IllegalArgumentException e) {
				throw new SAXException(new TMXLoadException("Tile set image of '" + this.mTileSetName + "' could not be loaded: " + imagePath, e));
			}
			final BitmapTextureAtlas atlas = new BitmapTextureAtlas(nextPowerOfTwo(source.getWidth()), nextPowerOfTwo(source.getHeight()), TMXLoader.this.mTextureOptions);
			atlas.addTextureAtlasSource(source, 0, 0);
			TMXLoader.this.mTextureManager.loadTexture(atlas);
			return new TMXTileSet(this.mTileSetFirstGID, this.mTileSetName, this.mTileSetTileWidth, this.mTileSetTileHeight, this.mTileSetSpacing, this.mTileSetMargin,
					imagePath, atlas, source.getWidth(), source.getHeight());
		}

		private int[] decodeData() throws SAXException {
			final int count = this.mLayerColumns * this.mLayerRows;
			final int[] gids = new int[count];
			final String text = this.mData.toString().trim();
			int n = 0;
			try {
				if (this.mDataEncoding == null) {
					for (final int gid : this.mDataTileGIDs) {
						if (n < count) {
							gids[n] = gid;
						}
						n++;
					}
				} else if (this.mDataEncoding.equals("csv")) {
					for (final String value : text.split(",")) {
						final String trimmed = value.trim();
						if (!trimmed.isEmpty()) {
							if (n < count) {
								gids[n] = (int) (Long.parseLong(trimmed) & GLOBAL_TILE_ID_MASK);
							}
							n++;
						}
					}
				} else if (this.mDataEncoding.equals("base64")) {
					final byte[] raw = Base64.decode(text, Base64.DEFAULT);
					InputStream in = new ByteArrayInputStream(raw);
					if ("gzip".equals(this.mDataCompression)) {
						in = new GZIPInputStream(in);
					} else if ("zlib".equals(this.mDataCompression)) {
						in = new InflaterInputStream(in);
					} else if (this.mDataCompression != null) {
						throw new SAXException(new TMXLoadException("Unsupported TMX data compression: " + this.mDataCompression));
					}
					final byte[] bytes = readAll(in);
					n = bytes.length / 4;
					for (int i = 0; i < Math.min(n, count); i++) {
						final long gid = (bytes[4 * i] & 0xFFL) | (bytes[4 * i + 1] & 0xFFL) << 8 | (bytes[4 * i + 2] & 0xFFL) << 16 | (bytes[4 * i + 3] & 0xFFL) << 24;
						gids[i] = (int) (gid & GLOBAL_TILE_ID_MASK);
					}
				} else {
					throw new SAXException(new TMXLoadException("Unsupported TMX data encoding: " + this.mDataEncoding));
				}
			} catch (final IOException | IllegalArgumentException e) {
				throw new SAXException(new TMXLoadException("Could not decode the data of layer '" + this.mLayerName + "'", e));
			}
			if (n != count) {
				throw new SAXException(new TMXLoadException("Layer '" + this.mLayerName + "' has " + n + " tiles, expected " + count));
			}
			this.mData = null;
			this.mDataTileGIDs = null;
			return gids;
		}

		private TMXLayer createLayer() throws SAXException {
			if (this.mLayerGIDs == null) {
				throw new SAXException(new TMXLoadException("Layer '" + this.mLayerName + "' has no <data>"));
			}
			final int tileWidth = this.mMap.getTileWidth();
			final int tileHeight = this.mMap.getTileHeight();
			final TMXLayer layer = new TMXLayer(this.mLayerName, this.mLayerColumns, this.mLayerRows, tileWidth, tileHeight);
			final TMXTile[][] tiles = layer.getTMXTiles();
			for (int row = 0; row < this.mLayerRows; row++) {
				for (int column = 0; column < this.mLayerColumns; column++) {
					final int gid = this.mLayerGIDs[row * this.mLayerColumns + column];
					tiles[row][column] = new TMXTile(gid, column, row, tileWidth, tileHeight, gid == 0 ? null : this.tileSetOf(gid).getTextureRegionFromGlobalTileID(gid));
				}
			}
			this.mLayerGIDs = null;
			return layer;
		}

		private TMXTileSet tileSetOf(final int pGID) throws SAXException {
			TMXTileSet found = null;
			for (final TMXTileSet tileSet : this.mMap.getTMXTileSets()) {
				if (tileSet.getFirstGlobalTileID() <= pGID && (found == null || tileSet.getFirstGlobalTileID() > found.getFirstGlobalTileID())) {
					found = tileSet;
				}
			}
			if (found == null) {
				throw new SAXException(new TMXLoadException("No tile set holds tile id " + pGID + " of layer '" + this.mLayerName + "'"));
			}
			return found;
		}
	}

	private static byte[] readAll(final InputStream pIn) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		int read;
		while ((read = pIn.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		pIn.close();
		return out.toByteArray();
	}

	private static int nextPowerOfTwo(final int pValue) {
		int result = 1;
		while (result < pValue) {
			result <<= 1;
		}
		return result;
	}
}
