/*
 * Runs an interactive flocking simulation on a square grid. In mode 0 the mouse edits grid cells
 * into walls, fire cells (spawn points) and goal cells. A right click collects those cells and
 * respawns every particle. In mode 1, each frame adds wind, measures pairwise distances, steers
 * particles with four distance bands, then moves and bounces them, respawning those that leave the
 * window, enter a wall or reach a goal. Keys and flags save PDF, JPG and point-list captures.
 * setting.txt is read at startup and can change the particle count, persona count, view angles and
 * wind.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;
import processing.dxf.RawDXF;
import processing.pdf.PGraphicsPDF;

public class particle_flow extends PApplet 
{
	String apptitle="particle_flow";
	String capturepath = "capture";
	  
	/**
	 * Each array is indexed by persona. A neighbour falls in the first band whose threshold
	 * exceeds its distance: for persona 0, d<15 is collision, d<50 evasion, d<80 coordination and
	 * d<200 cohesion, and anything farther is ignored.
	 */
	float[] distance0= {15,20,25,35}; // collision
	float[] distance1= {50,55,60,70}; // evasion
	float[] distance2= {80,90,100,110}; // coordination
	float[] distance3= {200,210,220,230}; // cohesion
	/**
	 * Half-angle in degrees of each persona's field of view; move_boids ignores neighbours lying
	 * farther off the heading than this.
	 */
	float[] scopeangle = {25,45, 65,95};
	
	float avoidscope=25.0f;
	int nboids=1000;				//number of boids
	particle[] boids;				//particles

	/**
	 * An nboids by nboids matrix that measure_boids refills each frame and move_boids reads; 1000
	 * boids means a million floats.
	 */
	float[][] distance;	
	PVector wind = new PVector(0.005f, 0.007f);		//wind vector
	boolean dispvector=true;
	boolean dispdensity=false;
	grid fmap;
	int nx = 20, ny = 20;
	int mode=0;
	PVector[] fires;
	PVector[] goals;
	/**
	 * Cell codes: -1 is a wall, these two mark fire and goal cells, and zero or positive values
	 * are open cells holding density counts.
	 */
	int FIRE_CELL=-2;
	int GOAL_CELL=-99;
	int nfires=0;
	int ngoals=0;
	public void setup()
	{
	  colorMode(HSB, 360, 100, 100, 100);
	  ellipseMode(CENTER);
	  
	  nfires=0;
	  ngoals=0;
	  wind=new PVector(0.0f, 0.0f);
	  // Must run before the arrays below are allocated, since it can change nboids and maxpersona.
	  readsetting();

	  //grid map
	  fmap=new grid(nx, ny);
	  fires=new PVector[nx*ny];
	  goals=new PVector[nx*ny];
	  // The particle constructor draws its initial velocity components from plus or minus this
	  // value.
	  mvelocity= width/nx;
	  
	  boids=new particle[nboids];
	  for (int i=0; i<nboids; i++){
	    boids[i]=new particle();
	  }
	  
	  distance=new float[nboids][nboids];
	  // Cells are square, so the cell size is the smaller of the two per-cell fits of the display.
	  int gridsize=min(displayWidth/nx, displayHeight/ny);
	  size(nx*gridsize, ny*gridsize);
	  
	}


	public void draw()
	{
		background(0);
	  if (mode==0) {
	    fmap.draw();
	  }
	  else {
	    if (record) {
	      // Records only this frame: record is cleared after endRecord, so one 's' press yields
	      // one PDF plus one point list.
	      pdf = (PGraphicsPDF) createGraphics(width, height, PDF, capturepath+"/"+apptitle+frameCount+".pdf");
	   
	      beginRecord(pdf);
	      colorMode(HSB, 360, 100, 100, 100);
	      capture_point();
	    }
	    fmap.draw();
	    
	    //manipulate wind
	    for (int i=0; i<nboids; i++) {
	      // Wind is added before steering, so move_boids sees and normalizes the pushed velocity.
	      boids[i].v.x += wind.x;
	      boids[i].v.y += wind.y;
	    }
	      
	    // Order matters: move_boids reads the distances measured here, and bounce_boids uses the
	    // velocities move_boids sets.
	    measure_boids();
	    move_boids();
	    bounce_boids();

	    for (int i=0; i<nboids; i++) {
	      if (boids[i].life>=0) {
	        boids[i].draw();
	      }
	    }
	    
	    //measure density
	    fmap.zero();
	    // Counts are rebuilt only while density display is on or a key is held; zero() has already
	    // cleared the non-negative cells.
	    if (dispdensity==true || keyPressed==true) {
	      for (int i=0; i<nboids; i++) {
	        if (boids[i].life>=0) {
	          PVector gxy=fmap.v2g(boids[i].p.x, boids[i].p.y);
	          int gx=(int)gxy.x;
	          int gy=(int)gxy.y;
	          // Only open cells are counted; incrementing a fire cell (-2) would turn it into a
	          // wall (-1).
	          if (fmap.grids[gx][gy]>=0) {
	            fmap.grids[gx][gy]++;
	          }
	        }
	      }
	    }

	    if (record) {
	      endRecord();
	      record=false;
	    }        
	    
	  } //mode
	  captureimage();
	  autocaptureimage();
	  
	}

	public void mouseDragged()
	{
	  if (mode==0 && mouseButton==LEFT) {
	    PVector pgxy=fmap.s2g(pmouseX, pmouseY);
	    int pgx=(int)pgxy.x;
	    int pgy=(int)pgxy.y;
	    
	    PVector gxy=fmap.s2g(mouseX, mouseY);
	    int gx=(int)gxy.x;
	    int gy=(int)gxy.y;

	    // A drag that leaves the window gives indexes outside the grid; it is ignored.
	    if (gx<0 || gy<0 || gx>fmap.nx || gy>fmap.ny) {
	      return;
	    }

	    // Comparing with the previous mouse cell keeps repeated drag events inside one cell from
	    // toggling it back and forth.
	    if (gx==pgx && gy==pgy) {
	      return; 
	    }
	    
	    // A special cell goes back to open and an open cell becomes a wall; a held Control or
	    // Shift key then overrides the result with fire or goal.
	    if (fmap.grids[gx][gy]<0) {
	     fmap.grids[gx][gy]=0; 
	    }
	    else {
	      fmap.grids[gx][gy]=-1;
	    }
	    
	    if (keyPressed==true && keyCode==CONTROL) {
	      fmap.grids[gx][gy]= FIRE_CELL;
	    } 
	    else if (keyPressed==true && keyCode==SHIFT) {
	      fmap.grids[gx][gy]= GOAL_CELL;
	    }
	    
	  }
	}

	public void mouseClicked()
	{
	  if (mode==0) {
	    if (mouseButton==RIGHT) {
	      mode++;
	      // Each array has room for every cell. The scan covers indices 0..nx-1 and 0..ny-1,
	      // leaving out the extra row and column.
	      fires=new PVector[fmap.nx*fmap.ny];
	      goals=new PVector[fmap.nx*fmap.ny];
	      nfires=0;
	      ngoals=0;
	      for (int i=0; i<fmap.nx; i++) {
	        for (int j=0; j<fmap.ny; j++) {
	            if (fmap.grids[i][j]==FIRE_CELL) {
	              fires[nfires++]=new PVector(i, j);
	            }
	            else if (fmap.grids[i][j]==GOAL_CELL) {
	              goals[ngoals++]=new PVector(i, j);
	            } 
	        }
	      }
	      
	      for (int i=0; i<nboids; i++){
	        // Every particle is respawned so the new run starts from the fire cells just
	        // collected.
	        boids[i]=born();
	      }
	      
	      return;
	    }
	    PVector gxy=fmap.s2g(mouseX, mouseY);
	    int gx=(int)gxy.x;
	    int gy=(int)gxy.y;
	    
	    if (fmap.grids[gx][gy]<0) {
	     fmap.grids[gx][gy]=0; 
	    }
	    else {
	      fmap.grids[gx][gy]=-1;
	    }
	    
	    if (keyPressed==true && keyCode==CONTROL) {
	      fmap.grids[gx][gy]= FIRE_CELL;
	    } 
	    else if (keyPressed==true && keyCode==SHIFT) {
	      fmap.grids[gx][gy]= GOAL_CELL;
	    }

	  } else {
	    if (mouseButton==RIGHT) {
	      // A right click in mode 1 returns to editing; the clamp keeps mode from going below 0.
	      mode--;
	      if (mode<1) {
	        mode=0;
	      }
	    } 
	  }
	}

	/**
	 * Holds one int code per cell. The arrays have one extra column and row, so mark and isBlock
	 * can clamp indices to nx and ny and still stay in range.
	 */
	class grid {
	  int nx=10, ny=10;
	  int[][] grids;
	  PFont font;

	  grid()
	  {
	    nx=10;
	    ny=10;
	    grids=new int[nx+1][ny+1];
	    font = loadFont("LucidaSansUnicode-16.vlw");
	  }

	  grid(int nx0, int ny0)
	  {
	    nx=nx0;
	    ny=ny0;
	    grids=new int[nx+1][ny+1];
	    font = loadFont("LucidaSansUnicode-16.vlw");
	    font.findNative();
	  }

	  //get grid size
	  public int getgridsize()
	  {
	    return min(width/nx, height/ny);
	  }

	  //change screen coordinates to grid index
	  public PVector s2g(float x, float y)
	  {
	    int grdsize=getgridsize();
	    int gx=(int)(x/grdsize);
	    // Screen y grows downward, so it is flipped to make row 0 the bottom row: with height 800
	    // and cell size 40, y=790 gives row 0.
	    int gy=(int)((height-y)/grdsize);
	    return new PVector(gx, gy);
	  }
	  
	  //change vector to grid index
	  public PVector v2g(float x, float y)
	  {
	    int grdsize= getgridsize();

	    // No flip is applied, because particle coordinates are already y-up. Casting truncates
	    // toward zero, so values between -grdsize and 0 map to index 0.
	    return new PVector((int)(x/grdsize),(int)(y/grdsize) );
	  }

	  //change PVector to grid index
	  public PVector pv2g(PVector p)
	  {
	    return v2g(p.x, p.y);
	  }

	  //grid index to vector
	  public PVector g2v(int gx, int gy)
	  {
	    int grdsize= getgridsize();
	    return new PVector(gx*grdsize, gy*grdsize);
	  }

	  //grid index to PVector
	  public PVector pg2v(PVector g)
	  {
	    return g2v((int)g.x, (int)g.y);
	  }

	  public int mark(float x, float y)
	  {
	    // mark takes particle (y-up) coordinates, not mouse coordinates.
	    PVector gxy=v2g(x, y);
	    // Indices are clamped to 0..nx and 0..ny. For example x=-50 with cell size 40 gives
	    // (int)-1.25 = -1, which becomes 0.
	    int gx=min((int)gxy.x, nx);
	    int gy=min((int)gxy.y, ny);
	    if (gx<0)  gx=0;
	    if (gy<0)  gy=0;
	    return grids[gx][gy];
	  }
	  
	  public boolean isBlock(float x, float y)
	  {
	    PVector gxy=v2g(x, y);
	    int gx=min((int)gxy.x, nx);
	    int gy=min((int)gxy.y, ny);
	    if (gx<0)  gx=0;
	    if (gy<0)  gy=0;
	    // Walls and goals count as blocking; fire cells and open cells do not.
	    if (grids[gx][gy] == -1) return true;
	    if (grids[gx][gy] == FIRE_CELL) return false;
	    if (grids[gx][gy] == GOAL_CELL) return true;
	    
	    return false;
	  }
	  
	  public boolean ispBlock(PVector p){
	    return isBlock(p.x, p.y );
	  }

	  //check the position is out of bounds or not
	  public boolean isOB(float x, float y)
	  {
	    // Bounds are in pixels, against the window rather than the grid.
	    if (x<0) return true;
	    if (y<0) return true;
	    if (x>width-1) return true;
	    if (y>height-1) return true;

	    return false;
	  }

	  public void draw()
	  {
	    int grdsize= getgridsize();
	    int dx=width/grdsize;
	    int dy=height/grdsize;
	    
	    textFont(font);
	    textAlign(LEFT, TOP);
	    rectMode(CORNER);
	    
	    float hh=0;
	    for (int i=0; i<nx; i++) {
	      for (int j=0; j<ny; j++) {

	        //draw rectangle
	        stroke(240);   
	        if (grids[i][j]<0) {
	          fill(0.0f, 0.0f, 30.0f);
	          if (grids[i][j]==FIRE_CELL) fill(45.0f, 100.0f, 50.0f); 
	          if (grids[i][j]==GOAL_CELL) fill(145.0f, 100.0f, 50.0f);
	        } 
	        else {
	          if (dispdensity==false && keyPressed==false) {
	            fill(0.0f, 0.0f, 70.0f);
	          } 
	          else {
	            fill(0.0f, 0.0f, 70.0f);
	            if (grids[i][j]>1) {
	              // Hue runs from 240 at a count of 1 down to 0 at nboids/50, which is 20 for 1000
	              // boids, so crowded cells shift toward red.
	              hh=map(grids[i][j], 1, nboids/50, 240, 0);
	              fill(hh, 100, 70);
	            }
	          }
	        }
	          
	        // Row j is drawn from the bottom (ny-j-1), matching the y-up flip in s2g.
	        rect(i*grdsize, (ny-j-1)*grdsize, grdsize, grdsize);

	        if (grids[i][j]>0) {
	          fill(0, 0, 0);
	          text(grids[i][j], i*grdsize, (ny-j-1) *grdsize);
	        }
	      }
	    }

	  }
	  
	  public void zero(){
	      for (int i=0; i<nx; i++) {
	        for (int j=0; j<ny; j++) {
	          if (grids[i][j]>=0){
	            // Negative codes (walls, fire, goal) survive; only density counts are cleared.
	            grids[i][j]=0;
	          }
	        }
	      }
	  }
	}

	//*************** particle ***************
	float wsize=5.0f;
	float dispscale=10.0f;
	float mvelocity=5.0f;
	int maxpersona=3;

	/**
	 * Position and velocity are in y-up pixel space. The constructor's goal lies within plus or
	 * minus 1; born replaces it with a pixel position.
	 */
	class particle {
	  PVector p, v, goal;   //..position, velocity
	  int life;
	  int persona;

	  particle() {
	    p = new PVector(random(width), random(height));
	    v = new PVector(random(-mvelocity, mvelocity), random(-mvelocity, mvelocity));
	    life = 1;
	    // Persona is an integer from 0 to maxpersona-1 and indexes the distance and angle arrays.
	    persona=PApplet.parseInt(random(maxpersona));
	    goal=new PVector(random(-1.0f, 1.0f), random(-1.0f, 1.0f));
	  }

	  public void draw()
	  {
	    stroke( 0);
	    float hh=map(persona, 0, maxpersona, 0, 300);
	    fill(hh, 80, 100);

	    // Drawing flips y; the velocity line is scaled by dispscale and flipped the same way.
	    ellipse(this.p.x, height-this.p.y, wsize, wsize); 
	    if (dispvector==true) {
	      PVector vd=PVector.mult(v, dispscale);
	      stroke( 0 );
	      line(this.p.x, height-this.p.y, p.x+vd.x, height-p.y-vd.y); //..velocity vector
	    }
	  }

	}


	public particle born()
	{
	  particle b=new particle();
	  float grdsize=fmap.getgridsize();
	  int gx, gy;
	  
	  // With no fire cells, particles are resampled until they fall outside a goal cell. Otherwise
	  // each spawns uniformly inside a randomly chosen fire cell: fire cell x 3 with cell size 40
	  // gives x in [120,160).
	  if (nfires<1){
	    while (GOAL_CELL==fmap.mark(b.p.x, b.p.y)) {
	      b= new particle();
	    }
	  }
	  else{
	    int k=(int)random(nfires);
	    gx= (int)fires[k].x;
	    gy= (int)fires[k].y;
	    b.p.x=random(gx*grdsize, (gx+1)*grdsize);
	    b.p.y=random(gy*grdsize, (gy+1)*grdsize);
	  }
	  
	  
	  if (ngoals<1){
	    // With no goal cells, the goal lies in the extra cell one past the last column and row.
	    b.goal.x=random(fmap.nx*grdsize, (fmap.nx+1)*grdsize);
	    b.goal.y= random(fmap.ny*grdsize, (fmap.ny+1)*grdsize);
	  }
	  else{
	    int k=(int)random(ngoals);
	    gx= (int)goals[k].x;
	    gy= (int)goals[k].y;
	    b.goal.x=random(gx*grdsize, (gx+1)*grdsize);
	    b.goal.y=random(gy*grdsize, (gy+1)*grdsize);
	  }
	  
	  
	 return b; 
	}

	public void measure_boids()
	{

	  PVector a; 

	  for (int i=0; i<nboids; i++) {

	    a=boids[i].p;
	    // The matrix is symmetric, so only j>i is computed and mirrored, halving the distance
	    // calls.
	    for (int j=i+1; j<nboids; j++) {
	      PVector b=boids[j].p;  
	      distance[i][j] = distance[j][i] = PVector.dist(a, b);
	    }
	    distance[i][i]=0.0f;
	  }
	}

	public void move_boids()
	{

	  for (int i=0; i<nboids; i++) {
	    particle a=boids[i];
	    int persona=a.persona;

	    //measure a boid [i]'s situation
	    PVector F, A, Ci;
	    int nF=0, nA=0, nCi=0;

	    F =new PVector(0.0f, 0.0f); 
	    A =new PVector(0.0f, 0.0f); 
	    Ci=new PVector(0.0f, 0.0f);
	    PVector t =new PVector(0.0f, 0.0f);
	    for (int j=0; j<nboids; j++) {

	      particle b=boids[j];
	      if (i==j)  continue;
	      PVector atob=PVector.sub(b.p, a.p);
	      atob.normalize();

	      // Normalizing to unit length makes the dot product the cosine of the angle to the
	      // neighbour. For persona 0 (25°, cos≈0.906), a neighbour 30° off heading gives ≈0.866
	      // and is skipped.
	      a.v.normalize();
	      if (PVector.dot(a.v, atob)<cos(radians(scopeangle[persona]))) {  //out of scope of the boid
	        continue;
	      }
	      float d=distance[i][j];

	      //collision
	      if (d<distance0[persona]) {
	        // Collision adds the raw offset of up to 15 pixels, while evasion adds a unit offset,
	        // so very close neighbours weigh more when F is subtracted below.
	        F.add(PVector.sub(b.p, a.p));
	        nF++;
	      } 
	      else  if (d<distance1[persona]) { //evasion 
	        t=PVector.sub(b.p, a.p);
	        t.normalize();
	        F.add(t);
	        nF++;
	      } 
	      else if (d<distance2[persona]) { //coordination
	        // This rescales the neighbour's stored velocity to unit length as well.
	        b.v.normalize();
	        A.add(b.v);
	        nA++;
	      } 
	      else if (d<distance3[persona]) { //cohesion
	        t=PVector.sub(b.p, a.p);
	        t.normalize();
	        Ci.add(t);
	        nCi++;
	      }
	    }

	    // Each sum is averaged over its count. F is subtracted to steer away, while Ci (toward
	    // neighbours) and A (their mean heading) are added.
	    if (nF>0) { //collision
	      F.div(nF);
	      boids[i].v.x=boids[i].v.x-F.x;
	      boids[i].v.y=boids[i].v.y-F.y;
	    }

	    if (nCi>0) { //cohesion
	      Ci.div(nCi);
	      boids[i].v.x=boids[i].v.x+Ci.x; 
	      boids[i].v.y=boids[i].v.y+Ci.y;
	    }

	    if (nA>0) {
	      A.div(nA);
	      boids[i].v.x=boids[i].v.x+A.x;
	      boids[i].v.y=boids[i].v.y+A.y;
	    }

	    // Only the positive side of each component is capped at 5.
	    if (boids[i].v.x> 5.0f)  boids[i].v.x=5.0f;
	    if (boids[i].v.y> 5.0f)  boids[i].v.y=5.0f;

	  }
	}

	public void bounce_boids()
	{
	  for (int i=0; i<nboids; i++) {

	    float x=boids[i].p.x;
	    float y=boids[i].p.y;

	    // Respawns a particle that is outside the window, in a goal cell, or already inside a
	    // wall.
	    if (fmap.isOB(x, y)==true) {
	      boids[i]= born();
	    } 
	    else if (fmap.mark(x, y)==GOAL_CELL) {
	      boids[i]= born();
	    } 
	    else {
	      float nextx=boids[i].p.x+boids[i].v.x;
	      float nexty=boids[i].p.y+boids[i].v.y;

	      int mark0= fmap.mark(x, y);
	      int mark1= fmap.mark(nextx, nexty);
	      if (mark0==-1) {
	        boids[i]= born();
	      } 
	      else if (mark0!=-1 && mark1==-1) {
	        // If the next step would enter a wall, the larger velocity component is reversed:
	        // v=(1,3) becomes (1,-3). The particle then steps with the reflected velocity without
	        // a second check.
	        if (abs(boids[i].v.x) < abs(boids[i].v.y)) {  
	          boids[i].v.y =  - boids[i].v.y;
	        } 
	        else   boids[i].v.x = - boids[i].v.x;  

	        boids[i].p.x= boids[i].p.x + boids[i].v.x;
	        boids[i].p.y= boids[i].p.y + boids[i].v.y;
	      } 
	      else {
	        boids[i].p.x=nextx;
	        boids[i].p.y=nexty;
	      }
	    }
	  }
	}

	//capture image
	boolean record=false; 
	boolean capture=false;
	boolean autocapture=false;
	int interval=10;
	int counter=0, counter0=10;
	RawDXF dxf;    
	PGraphicsPDF pdf;  


	public void keyPressed() 
	{
	  if (key=='s') {
	    record=true;
	  }
	  if (key=='a') {
	    capture=!capture;
	  }
	  if (key=='g') {
	    saveimage(capturepath+"/"+apptitle+frameCount+".jpg");
	  }
	  if (key=='v') {
	    dispvector=!dispvector;
	  }

	}

	public void autocaptureimage()
	{
	  if (autocapture==false) {
	    return;
	  }

	  counter++;
	  // Waits counter0 frames, then saves on every multiple of interval; with 10 and 10 that is
	  // counter 10, 20, 30 and so on.
	  if (counter<counter0) return;
	  if (counter%interval == 0) {
	    saveimage(capturepath+"/"+apptitle+frameCount+".jpg");
	    capture_point();
	  }
	  return  ;
	}


	public void captureimage()
	{
	  if (capture==true) {
	    saveimage(capturepath+"/"+apptitle+frameCount+".jpg"); 
	  }

	  return  ;
	}


	public void saveimage(String path)
	{  
	  PImage img=createImage(width, height, RGB);

	  for (int x=0; x <width; x++) { 
	    for (int y=0; y<height; y++) { 
	      // The screen is copied pixel by pixel with get into a fresh RGB image.
	      int c=get(x, y); 
	      img.set(x, y, c);
	    }
	  }
	  img.save(path);

	  return;
	}
	public void capture_point()
	{  
	  String[] l = new String[nboids];
	  for(int i=0; i<nboids; i++){
	    // Vectors here are built with two components, so z is written as 0.
	    l[i] = boids[i].p.x + ", " + boids[i].p.y + ", " + boids[i].p.z ;
	  }
	  
	  saveStrings(capturepath+"/"+apptitle+frameCount+".txt", l ); 
	}

	public void readsetting()
	{  
	  String[] setting= loadStrings("setting.txt");

	  println("setting text "+ setting.length+" lines");
	  for (int i=0; i< setting.length; i++) {
	    String[] token = splitTokens(setting[i], ", \t");

	    if (i==0) {
	      if (token.length>0) {
	        nboids=PApplet.parseInt(token[0]);
	      }

	    } 
	    else if (i==1) {
	      if (token.length>0) {
	        maxpersona=PApplet.parseInt(token[0]);
	      }
	      // maxpersona is capped at 4, the number of entries in the distance arrays.
	      if (maxpersona>3) {
	        maxpersona=4;
	      }
	    } 
	    else  if (i==2) {
	      // Sized maxpersona+1. Unfilled entries stay 0, which gives cos 1, so only neighbours
	      // dead ahead pass the scope test.
	      scopeangle=new float[maxpersona + 1];
	      for (int j=0; j<token.length && j<scopeangle.length; j++) {
	        if (token[j].equals("//") ) break;
	        // Persona j takes the j-th angle.
	        scopeangle[j]= PApplet.parseFloat(token[j]);
	      }
	    } 
	    else if (i==3) {
	      if (token.length>0) {
	        avoidscope =PApplet.parseInt(token[0]);
	      }
	    } 
	    else if (i==4) {
	      // Reset first, so a missing token leaves that wind component at 0.
	      wind=new PVector(0.0f, 0.0f);
	      if (token.length>0) {
	        wind.x =PApplet.parseFloat(token[0]);
	      }
	      if (token.length>1) {
	        wind.y =PApplet.parseFloat(token[1]);
	      }
	    }
	  } 


	  println("nboids "+ nboids); 
	  println("maxpersona "+ maxpersona); 
	  println("avoidscope "+ avoidscope); 
	  println("wind  "+  wind); 

	  return  ;
	}
	/**
	 * Starts the sketch in full-screen present mode with the given background and stop-button
	 * colours.
	 */
	static public void main(String args[]) {   PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--stop-color=#cccccc", "particle_flow" });}
}
