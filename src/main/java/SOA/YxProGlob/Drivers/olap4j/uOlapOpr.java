/*
 * Runs MDX queries and reads cube metadata through olap4j connections borrowed from TOlapConnPool
 * by configuration key, and turns the results into dom4j documents. Methods taking a key borrow a
 * connection, do or delegate the work, and return the connection in a finally block. Overloads
 * taking an OlapConnection leave pooling to the caller. Failures are rethrown as a new Exception
 * whose message adds the MDX text or the cube name. Query results become an xml element with a
 * column header, row headers and a grid of formatted cell values, and cube metadata becomes lists
 * of measures and dimensions.
 */
package SOA.YxProGlob.Drivers.olap4j;

import SOA.Basic.SysMain.TPersistent;
import SOA.YxProGlob.BaseOpr.BaseOpr;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.olap4j.Axis;
import org.olap4j.Cell;
import org.olap4j.CellSet;
import org.olap4j.CellSetAxis;
import org.olap4j.OlapConnection;
import org.olap4j.OlapStatement;
import org.olap4j.Position;
import org.olap4j.metadata.Catalog;
import org.olap4j.metadata.Cube;
import org.olap4j.metadata.Dimension;
import org.olap4j.metadata.Hierarchy;
import org.olap4j.metadata.Level;
import org.olap4j.metadata.Measure;
import org.olap4j.metadata.Member;
import org.olap4j.metadata.NamedList;
import org.olap4j.metadata.Schema;

public class uOlapOpr extends TPersistent {

	/**
	 * 设置配置文件的键值连接，返回CellSet对象。
	 *
	 * @param ConnNo  配置文件的键值
	 * @param Mdx	
	 * @param inOpr
	 * @return CellSet
	 * @throws Exception
	 */
	public CellSet ExecuteMdx(String ConnNo, String Mdx, BaseOpr inOpr) throws Exception{
		CellSet cellSet =null;
		// The connection goes back to the pool even when the query throws.
		OlapConnection	olapConn = TOlapConnPool.getOlapConnection(ConnNo);	      
		try{
			cellSet = ExecuteMdx(olapConn,Mdx,inOpr);	
		}finally {	
			TOlapConnPool.returnOlapConnection(ConnNo, olapConn);
		}
		return cellSet;
	}

	public CellSet ExecuteMdx(OlapConnection olapConn, String Mdx, BaseOpr inOpr) throws Exception{
		CellSet cellSet =null;
		try {
			// Any failure is rethrown as a new Exception with the MDX appended to its message.
			OlapStatement stamt = olapConn.createStatement();
			cellSet = stamt.executeOlapQuery(Mdx);
			return cellSet;
		} catch (Exception e) {
			throw new Exception(e.getMessage()+Enter+" Mdx: "+Mdx);
		}
	}
	/**
	 * getOlapConnection:(获取配置文件ConnNo对应的OlapConnection对象). <br/> 
	 *
	 * @param ConnNo
	 * @return OlapConnection
	 * @throws Exception
	 */
	public OlapConnection getOlapConnection(String ConnNo) throws Exception{
		return TOlapConnPool.getOlapConnection(ConnNo);		
	}	
	/**
	 * returnOlapConnection:(将使用完的OlapConnection对象归还到连接池。). <br/> 
	 *
	 * @param ConnNo 配置文件的中对应的键
	 * @param oConn  OlapConnection对象
	 * @throws Exception
	 */
	public void returnOlapConnection(String ConnNo,OlapConnection oConn) throws Exception{		
		// Each getOlapConnection call should be paired with this one, using the same ConnNo.
		TOlapConnPool.returnOlapConnection(ConnNo,oConn);		
	}
	
	/**
	 * ExecuteMdxXML:(执行mdx,同时以XML的格式返回结果). <br/> 
	 *
	 * @param ConnNo
	 * @param Mdx
	 * @param inOpr
	 * @return Document
	 * @throws Exception
	 */
	public Document ExecuteMdxXML(String ConnNo, String Mdx, BaseOpr inOpr) throws Exception{
		Document document = DocumentHelper.createDocument();
		Element element = document.addElement("xml");
		element.addAttribute("Type","OLAPRDATA");
		OlapConnection	olapConn = TOlapConnPool.getOlapConnection(ConnNo);	
		try{
			// The document built above is replaced by the overload's result.
			document = ExecuteMdxXML(olapConn,Mdx,inOpr);	
		}finally{ 	
			TOlapConnPool.returnOlapConnection(ConnNo, olapConn);
		}
		return document;
	}


    public Document ExecuteMdxXML(OlapConnection olapConn, String Mdx, BaseOpr inOpr)
            throws Exception {
        CellSet cellSet = null;
        OlapStatement stamt = null;
        Document document = DocumentHelper.createDocument();
        Element element = document.addElement("xml");
        element.addAttribute("Type", "OLAPRDATA");

        try {
            stamt = olapConn.createStatement();
            cellSet = stamt.executeOlapQuery(Mdx);
            List<CellSetAxis> SetAxes = cellSet.getAxes();


            // The columns axis becomes ColHead, with one Col per position and C{i}, C{i}_Id and
            // C{i}_LevelDepth for the i-th member, so a position crossing two dimensions gets both
            // a C0 set and a C1 set.
            CellSetAxis columnsAxis = SetAxes.get(Axis.COLUMNS.axisOrdinal());

            Element ColHead = element.addElement("ColHead");
            for (Position position : columnsAxis.getPositions()) {
                Element Fieldvalue = ColHead.addElement("Col");
                List<Member> MemList = position.getMembers();
                for (int i = 0; i < MemList.size(); i++) {
                    Member measure = MemList.get(i);

                    Fieldvalue.addAttribute("C" + i, measure.getName());
                    Fieldvalue.addAttribute("C" + i + "_Id", measure.getUniqueName());
                    Fieldvalue.addAttribute("C" + i + "_LevelDepth", String.valueOf(measure.getDepth()));
                }

            }

            // With two axes, each row position yields a Row header and a Value element holding one
            // C{j} attribute per column.
            if (SetAxes.size() == 2) {
                int cellOrdinal = 0;

                CellSetAxis rowsAxis = SetAxes.get(Axis.ROWS.axisOrdinal());
                Element RowHead = element.addElement("RowHead");
                Element Fieldsvalue = element.addElement("Values");
                for (Position rowPosition : rowsAxis.getPositions()) {
                    Element Fieldvalue = RowHead.addElement("Row");
                    List<Member> MemList = rowPosition.getMembers();
                    for (int i = 0; i < MemList.size(); i++) {
                        Member member = MemList.get(i);
                        Fieldvalue.addAttribute("R" + i, member.getName());
                        Fieldvalue.addAttribute("R" + i + "_Id", member.getUniqueName());
                        Fieldvalue.addAttribute("R" + i + "_LevelDepth", String.valueOf(member.getDepth()));
                    }


                    Element Fieldvalue1 = Fieldsvalue.addElement("Value");
                    List<Position> PosList = columnsAxis.getPositions();
                    for (int j = 0; j < PosList.size(); j++) {

                        Position ColPosition = PosList.get(j);

                        // Cells are read in ordinal order, which advances across columns first:
                        // with 3 columns, row 1 and column 2 is ordinal 1*3+2 = 5.
                        Cell cell = cellSet.getCell(cellOrdinal);
                        List<Integer> coordList = cellSet.ordinalToCoordinates(cellOrdinal);
                        assert coordList.get(0) == rowPosition.getOrdinal();
                        assert coordList.get(1) == ColPosition.getOrdinal();
                        cellOrdinal++;
                        String Value = cell.getFormattedValue();
                        // A formatted value containing ".#I" is written as an empty string; any
                        // other value is copied unchanged.
                        Fieldvalue1.addAttribute("C" + j, Value.indexOf(".#I") > -1 ? "" : Value);
                    }
                }
                return document;
            } else if (SetAxes.size() == 1) {
                // With one axis, a single placeholder row (empty name and id, depth 0) keeps the
                // same layout, and each column's cell is fetched by its position ordinal.
                Element RowHead = element.addElement("RowHead");
                Element Fieldvalue = RowHead.addElement("Row");
                Fieldvalue.addAttribute("R0", "");
                Fieldvalue.addAttribute("R0_Id", "");
                Fieldvalue.addAttribute("R0_LevelDepth", "0");

                Element Fieldsvalue = element.addElement("Values");
                Element Fieldvalue1 = Fieldsvalue.addElement("Value");
                List<Position> PosList = columnsAxis.getPositions();
                for (int j = 0; j < PosList.size(); j++) {
                    Position ColPosition = PosList.get(j);
                    Cell cell = cellSet.getCell(ColPosition.getOrdinal());
                    String Value = cell.getFormattedValue();
                    Fieldvalue1.addAttribute("C" + j, Value.indexOf(".#I") > -1 ? "" : Value);
                }
                return document;

            } else {
                // With more than two axes, only the column header is returned.
                return document;
            }


        } catch (Exception e) {
            throw new Exception(e.getMessage() + Enter + " Mdx: " + Mdx);
        } finally {
            // The statement is closed whether the query succeeds or throws.
            if (stamt != null) stamt.close();
        }
    }

    public Document ExecuteCubeXML(String ConnNo, String CubeName, BaseOpr inOpr) throws Exception {
        OlapConnection olapConnection = TOlapConnPool.getOlapConnection(ConnNo);
        Document document = DocumentHelper.createDocument();
        Element element = document.addElement("xml");
        element.addAttribute("Type", "OLAPRGDATA");
        try {
            Catalog catalog = olapConnection.getOlapCatalog();
            // Only the first schema of the connection's catalog is searched.
            Schema schema = catalog.getSchemas().get(0);
            NamedList<Cube> Cubes = schema.getCubes();
            Cube cube = null;
            // The name must match exactly, case included; if no cube matches, the first cube is
            // used instead, so an unknown name still returns metadata.
            for (int j = 0; j < Cubes.size(); j++) {
                if (Cubes.get(j).getName().equals(CubeName)) {
                    cube = Cubes.get(j);
                    break;
                }
            }
            cube = cube == null ? Cubes.get(0) : cube;

            Element sMeasure = element.addElement("Measures");
            for (Measure measure : cube.getMeasures()) {
                Element MObj = sMeasure.addElement("Obj");
                MObj.addAttribute("Name", measure.getName());
                MObj.addAttribute("UniqueName", measure.getUniqueName());
            }

            Element oDim = element.addElement("Dimensions");
            for (Dimension dim : cube.getDimensions()) {
                // The Measures dimension is skipped because measures are already listed above.
                if ("Measures".equals(dim.getName())) continue;
                Element MObj = oDim.addElement("Obj");
                MObj.addAttribute("Name", dim.getName());
                MObj.addAttribute("UniqueName", dim.getUniqueName());
                NamedList<Hierarchy> HierList = dim.getHierarchies();

                for (Hierarchy hierarchy : HierList) {

                    // Hierarchies with more than two levels are written as Hierarchy with a Levels
                    // list, and the others go under Attibutes. LevelCount is the level count minus
                    // one, so (All) plus Year, Quarter and Month gives LevelCount 3 and three
                    // Level elements.
                    if (hierarchy.getLevels().size() > 2) {
                        Element HierarchyEle = MObj.addElement("Hierarchy");
                        HierarchyEle.addAttribute("Name", hierarchy.getName());
                        HierarchyEle.addAttribute("UniqueName", hierarchy.getUniqueName());

                        NamedList<Level> LevelList = hierarchy.getLevels();
                        Element Levels = HierarchyEle.addElement("Levels");
                        Levels.addAttribute("LevelCount", String.valueOf(LevelList.size() - 1));
                        for (Level level : LevelList) {
                            // Levels named "(All)" are left out of both kinds of list.
                            if ("(All)".equals(level.getName())) continue;
                            Element LevelEle = Levels.addElement("Level");
                            LevelEle.addAttribute("Name", level.getName());
                            LevelEle.addAttribute("UniqueName", level.getUniqueName());
                            LevelEle.addAttribute("Depth", String.valueOf(level.getDepth()));
                        }

                    } else {
                        Element Attibutes = MObj.addElement("Attibutes");
                        Attibutes.addAttribute("Name", hierarchy.getName());
                        Attibutes.addAttribute("UniqueName", hierarchy.getUniqueName());
                        NamedList<Level> LevelList = hierarchy.getLevels();
                        for (Level level : LevelList) {
                            if ("(All)".equals(level.getName())) continue;
                            Element LevelEle = Attibutes.addElement("Attibute");
                            LevelEle.addAttribute("Name", level.getName());
                            LevelEle.addAttribute("UniqueName", level.getUniqueName());
                            LevelEle.addAttribute("Depth", String.valueOf(level.getDepth()));
                        }

                    }
                }


            }
            return document;
        } catch (Exception e) {
            throw new Exception(e.getMessage() + Enter + " CubeName:  " + CubeName);
        } finally {
            // The pooled connection is returned even when reading metadata fails.
            TOlapConnPool.returnOlapConnection(ConnNo, olapConnection);
        }
    }
}
