/*
 * Streams XML through a DFA that copies unmatched text unchanged and, for each MedlineCitation,
 * inserts two hit-pair tables in front of its end tag. The actions share one
 * PPI3RelationBusterData per run as clientData and rely on document order. A citation start resets
 * the tables and a SENT start records the sid and clears the hits. Each z: element adds a hit when
 * it closes, a SENT end turns the hits into pairs, and the citation end inserts the tables. The
 * compiled DFA is static and shared; each instance has its own DfaRun and data.
 */
package marie.ppi3.server;

import java.io.IOException;
import java.io.PrintStream;

import monq.jfa.AbstractFaAction;
import monq.jfa.CallbackException;
import monq.jfa.Dfa;
import monq.jfa.DfaRun;
import monq.jfa.Nfa;
import monq.jfa.ReaderCharSource;
import monq.jfa.Xml;

public class PPI3RelationBuster
  {
    
  private static AbstractFaAction action_start_citation = new AbstractFaAction () {
    @Override public void invoke(StringBuffer yytext, int start,
    DfaRun r) throws CallbackException
      {
      PPI3RelationBusterData relationBusterData = (PPI3RelationBusterData)r.clientData;
      relationBusterData.resetTables();
      // Collecting keeps the citation's text in yytext, which lets action_end_z cut element text
      // by position and action_end_citation insert before the end tag.
      r.collect = true;
      }
    } ;

  private static AbstractFaAction action_end_citation = new AbstractFaAction () {
    @Override public void invoke(StringBuffer yytext, int start,
    DfaRun r) throws CallbackException
      {
      PPI3RelationBusterData relationBusterData = (PPI3RelationBusterData)r.clientData;
      // The tables go at start, just before the matched end tag, so they end up inside the
      // citation element.
      yytext.insert(start,relationBusterData.getTables());
      r.collect = false;
      }
    } ;

  private static AbstractFaAction action_start_sent = new AbstractFaAction () {
    @Override public void invoke(StringBuffer yytext, int start,
    DfaRun r) throws CallbackException
      {
      PPI3RelationBusterData relationBusterData = (PPI3RelationBusterData)r.clientData;
      relationBusterData.attrsPopulate(yytext, start);
      relationBusterData.sid=relationBusterData.attrsGet("sid");
      // Hits from the previous sentence are dropped; a z: element outside any SENT would join the
      // next sentence's list.
      relationBusterData.clearHitList();
      }
    } ;

  private static AbstractFaAction action_end_sent = new AbstractFaAction () {
    @Override public void invoke(StringBuffer yytext, int start,
    DfaRun r) throws CallbackException
      {
      PPI3RelationBusterData relationBusterData = (PPI3RelationBusterData)r.clientData;
      relationBusterData.processSent();
      }
    } ;

  private static AbstractFaAction action_start_z = new AbstractFaAction () {
    @Override public void invoke(StringBuffer yytext, int start,
    DfaRun r) throws CallbackException
      {
      PPI3RelationBusterData relationBusterData = (PPI3RelationBusterData)r.clientData;
      relationBusterData.attrsPopulate(yytext,start);
      String tmpZType = relationBusterData.attrsGet("<");
      // The "<" entry holds the tag name, e.g. "z:uniprot". Dropping the first two characters
      // gives "uniprot", the value compared with PPI3Hit.UNIPROT.
      relationBusterData.type=tmpZType.substring(2);
      relationBusterData.id=relationBusterData.attrsGet("ids"); 
      String fb = relationBusterData.attrsGet("fb");
      // A missing attribute gives 0; a non-numeric value throws NumberFormatException.
      relationBusterData.fb = (fb!=null) ? Integer.parseInt(fb) : 0;
      String abbrscore = relationBusterData.attrsGet("abbrscore");
      relationBusterData.abbrScore = 
	(abbrscore!=null) ? Integer.parseInt(abbrscore) : 0;
      // record where the text enclosed by this element starts
      relationBusterData.zNameStart = yytext.length();
      }
    } ;

  private static AbstractFaAction action_end_z = new AbstractFaAction () {
    @Override public void invoke(StringBuffer yytext, int start,
    DfaRun r) throws CallbackException
      {
      PPI3RelationBusterData relationBusterData = (PPI3RelationBusterData)r.clientData;
      // grab from yytext the actual text enclosed by this element
      relationBusterData.actualForm = yytext.
	substring(relationBusterData.zNameStart, start);
      relationBusterData.addHit();
      }
    } ;

  /**
   * Built once when the class loads; a failed compile throws an Error, so the class cannot be
   * used.
   */
  private static Dfa dfa;
  protected DfaRun dfaRun;
  protected PrintStream outpw;


  static {
    try {
      Nfa nfa = new Nfa(Xml.STag("MedlineCitation"), 
	action_start_citation).
	or(Xml.ETag("MedlineCitation"), 
	  action_end_citation).
	or(Xml.STag("SENT"), 
	  action_start_sent).
	or(Xml.ETag("SENT"), 
	  action_end_sent).
	or(Xml.STag("z:[a-zA-Z0-9]+"),
	  action_start_z).
	or(Xml.ETag("z:[a-zA-Z0-9]+"),
	  action_end_z);
      dfa = nfa.compile(DfaRun.UNMATCHED_COPY);
      }
    catch(Exception e) {
      throw new Error("Kaput!",e);
      }
    }


  public PPI3RelationBuster(
    ReaderCharSource charSource, PrintStream outpw) 
    {
    this.outpw = outpw;
    // Each run gets fresh data, so separate instances do not share tables or hits.
    dfaRun = new DfaRun(dfa, charSource);
    dfaRun.clientData = new PPI3RelationBusterData();
    }


  public void filter()
    throws IOException
    {
    dfaRun.filter(outpw);
    }


}
